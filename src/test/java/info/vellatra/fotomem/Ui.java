package info.vellatra.fotomem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

/** What a user does on a screen: a tap that a view which is not clickable ignores, and Back. */
class Ui {

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same time at point (1, 1) make a click that the view's own listener
        // receives.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling runs the click handlers and anything they post before the test reads the screen.
        idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void back(Activity a) {
        // Back is sent as a down and an up key event, as from the device key.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's timers run until the condition holds, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 passes of 50 ms give at most 5 s. The condition is checked once more after the last
        // idle.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets the app's timers run for the given time. */
    static void pause(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Since this uses waitFor, a pause longer than about 5000 ms throws "timed out".
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The drawable resource that an image view shows, or a button's background, by name. */
    static String shown(View v) {
        // getCreatedFromResId comes from Robolectric's drawable shadow. An ImageView is read by
        // its drawable, any other view by its background.
        int id = shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground())
                .getCreatedFromResId();
        return v.getResources().getResourceEntryName(id);
    }
}
