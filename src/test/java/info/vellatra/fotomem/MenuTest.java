/*
 * Drives the main menu as a user would, with taps and Back on a fresh MainActivity for each test.
 * Each mode button swaps the menu for a mode panel, and from it play or training starts the Play
 * screen with extras that the tests read from the recorded intent. Training settings go through
 * three spinners and are saved per mode in Db when Start is tapped, so reopening the same mode
 * shows them again. Help is a scroll view that replaces the content, and Back from help or a panel
 * returns to the menu rather than closing the activity.
 */
package info.vellatra.fotomem;

import static info.vellatra.fotomem.Ui.back;
import static info.vellatra.fotomem.Ui.pause;
import static info.vellatra.fotomem.Ui.shown;
import static info.vellatra.fotomem.Ui.tap;
import static info.vellatra.fotomem.Ui.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String item(int spinner) {
        return ((Spinner) a.findViewById(spinner)).getSelectedItem().toString();
    }

    /**
     * LFirst is checked for null first because once a panel or help replaces the content the
     * menu's views may no longer be found.
     */
    boolean onMenu() {
        return a.findViewById(R.id.LFirst) != null && a.findViewById(R.id.LFirst).isShown();
    }

    /**
     * Help counts as shown only when the content root is a ScrollView whose first child holds
     * exactly the help string.
     */
    boolean onHelp() {
        View content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof ScrollView && a.getString(R.string.help)
                .equals(((TextView) ((ScrollView) content).getChildAt(0)).getText().toString());
    }

    @Test
    public void eachModeShowsItsPanelAndBackReturns() {
        String[] names = {"Numbers", "Colors", "Icons", "Chars"};
        String[] pictures = {"button_number_3_g", "button_color_3_g", "button_icon_3_g", "button_d_g"};
        for (int i = 0; i < 4; i++) {
            tap(a, PlayTest.MODES[i]);
            assertFalse(onMenu());
            assertTrue(a.findViewById(R.id.BP).isShown());
            assertEquals(a.getString(R.string.mode_sel), text(R.id.tvT));
            assertEquals(names[i], text(R.id.teSelGame));
            // The panel shows the green "_g" variant of the mode picture, where the menu button
            // shows the plain one.
            assertEquals(pictures[i], shown(a.findViewById(R.id.imSelGame)));
            tap(a, R.id.BP);
            Intent play = shadowOf(a).getNextStartedActivity();
            assertEquals(Play.class.getName(), play.getComponent().getClassName());
            assertEquals(i + 1, play.getIntExtra("key", 0));
            // The default is true, so this passes only if the intent sets train to false.
            assertFalse(play.getBooleanExtra("train", true));
            back(a);
            assertTrue(onMenu());
        }
    }

    @Test
    public void helpFromMenuAndFromTrainingReturnsToMenu() {
        tap(a, R.id.BI);
        assertTrue(onHelp());
        back(a);
        assertTrue(onMenu());
        tap(a, R.id.BPN);
        // Help is opened here from the training panel of Numbers, and Back from it must still land
        // on the menu, not on that panel.
        tap(a, R.id.BT);
        tap(a, R.id.BI);
        assertTrue(onHelp());
        back(a);
        assertTrue(onMenu());
        assertFalse(a.isFinishing());
    }

    @Test
    public void trainingOptionsSaveForTheModeAndStartPlay() throws Exception {
        tap(a, R.id.BPC);
        tap(a, R.id.BT);
        assertEquals("Colors", text(R.id.teSelGame));
        assertEquals("button_color_3_g", shown(a.findViewById(R.id.imSelGame)));
        // Colors starts with the default settings {1, 2, 3}, which are spinner positions showing
        // "10", "2" and "4".
        assertEquals("10", item(R.id.EC));
        assertEquals("2", item(R.id.ET));
        assertEquals("4", item(R.id.ES));
        // The spinners are changed only after the panel's animation has started.
        waitFor(() -> a.animation.hasStarted());
        ((Spinner) a.findViewById(R.id.EC)).setSelection(3);
        ((Spinner) a.findViewById(R.id.ET)).setSelection(0);
        ((Spinner) a.findViewById(R.id.ES)).setSelection(5);
        tap(a, R.id.BStart);

        // Start launches Play for a result with request code 0, unlike the play button above.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        Bundle b = started.intent.getExtras();
        assertEquals(2, b.getInt("key"));
        // Positions 3, 0 and 5 reach Play as the item texts and values: count 20, time "0.5" and 6
        // signs.
        assertEquals(20, b.getInt("count"));
        assertEquals("0.5", b.getString("time"));
        assertEquals(6, b.getInt("sign"));
        assertTrue(b.getBoolean("train"));
        Db db = new Db(a);
        // The positions themselves are saved, and only for the mode that was open: mode 1 keeps
        // its defaults.
        assertArrayEquals(new int[] {3, 0, 5}, db.getParams(2));
        assertArrayEquals(new int[] {1, 2, 3}, db.getParams(1));

        // A cancelled result from Play brings the menu back.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(onMenu());
        tap(a, R.id.BPC);
        tap(a, R.id.BT);
        assertEquals("20", item(R.id.EC));
        assertEquals("0.5", item(R.id.ET));
        assertEquals("6", item(R.id.ES));

        waitFor(() -> a.animation.hasStarted());
        back(a);
        assertTrue(onMenu());
        // After Back the animation ends; resetting its start time would let it run again on the
        // next frame if it were still attached, and the pause shows it does not.
        waitFor(() -> a.animation.hasEnded());
        a.animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        pause(1500);
        assertFalse(a.animation.hasStarted());
    }
}
