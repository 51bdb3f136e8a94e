/*
 * Starts the app the way the launcher does, resolving the activity class from the manifest's
 * launch intent, and checks that it is the menu with its four mode buttons, help button and ad
 * view shown. The visible view tree is printed to standard output before the checks. Back on the
 * menu closes the activity.
 */
package info.vellatra.fotomem;

import static info.vellatra.fotomem.Ui.back;
import static info.vellatra.fotomem.Ui.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher entry of the manifest, prints what its first screen shows and leaves. */
    @Test
    public void launcherOpensMenuAndBackCloses() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("info.vellatra.fotomem");
        // The class is loaded by the name in the intent, so a change of launcher entry in the
        // manifest is followed here and caught by the instanceof check.
        Activity a = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        print(a.getWindow().getDecorView(), "");

        assertTrue(a instanceof MainActivity);
        String[] words = {"Numbers", "Colors", "Icons", "Chars"};
        String[] pictures = {"button_number_3", "button_color_3", "button_icon_3", "button_d"};
        for (int i = 0; i < 4; i++) {
            Button b = (Button) a.findViewById(PlayTest.MODES[i]);
            assertTrue(b.isShown());
            assertEquals(words[i], b.getText().toString());
            // Menu buttons show the plain picture, without the "_g" that the mode panel adds.
            assertEquals(pictures[i], shown(b));
        }
        assertTrue(a.findViewById(R.id.BI).isShown());
        assertTrue(a.findViewById(R.id.adView).isShown());
        back(a);
        assertTrue(a.isFinishing());
    }

    /**
     * Prints one line per view, indented two spaces per depth with a TextView's text in quotes; a
     * view that is not VISIBLE is skipped with all its children.
     */
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
