/*
 * Plays games end to end on the Play screen, started through the menu so that it gets the same
 * intent extras that a user's tap would send. Helpers open a mode or a training game, read the row
 * of sign pictures that a round shows, and tap the answer buttons that match or differ from each
 * sign. The tests follow the score, the round counter and the row length from round to round, how
 * compare colours the slots, the end screen with its saved result, and how Play closes. Timers in
 * the app run only while Ui.waitFor or Ui.pause idles the main looper.
 */
package info.vellatra.fotomem;

import static info.vellatra.fotomem.Ui.back;
import static info.vellatra.fotomem.Ui.pause;
import static info.vellatra.fotomem.Ui.shown;
import static info.vellatra.fotomem.Ui.tap;
import static info.vellatra.fotomem.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Menu buttons in mode order, so mode m is at index m - 1.
     */
    static final int[] MODES = {R.id.BPN, R.id.BPC, R.id.BPI, R.id.BPA};

    /** Opens the mode on the menu and starts Play with the intent that Start sends. */
    static Play open(int mode) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a, MODES[mode - 1]);
        tap(a, R.id.BP);
        // Play is built from the intent the menu recorded, so it sees the real extras.
        return Robolectric.buildActivity(Play.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** Starts a training game of the mode with the given spinner positions. */
    static Play train(int mode, int count, int time, int signs) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a, MODES[mode - 1]);
        tap(a, R.id.BT);
        ((Spinner) a.findViewById(R.id.EC)).setSelection(count);
        ((Spinner) a.findViewById(R.id.ET)).setSelection(time);
        ((Spinner) a.findViewById(R.id.ES)).setSelection(signs);
        tap(a, R.id.BStart);
        // The next started activity also returns an intent that was started for a result.
        return Robolectric.buildActivity(Play.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    static ImageView slot(Play p, int i) {
        // Row slots are iV1 to iV9 for indexes 0 to 8.
        return (ImageView) p.findViewById(p.getResources().getIdentifier("iV" + (i + 1), "id", p.getPackageName()));
    }

    static ImageView button(Play p, int k) {
        // Answer buttons are iV20 to iV29 for k from 0 to 9, distinct from the slots, so slot 1
        // (iV2) never clashes with button 0 (iV20).
        return (ImageView) p.findViewById(p.getResources().getIdentifier("iV2" + k, "id", p.getPackageName()));
    }

    static String text(Play p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /** Taps play and reads the row that is shown. */
    static List<String> show(Play p) {
        // Tapping bt starts a round; the row is read left to right and stops at the first slot
        // that is not visible, at most nine.
        tap(p, R.id.bt);
        List<String> row = new ArrayList<>();
        for (int i = 0; i < 9 && slot(p, i).getVisibility() == View.VISIBLE; i++) {
            row.add(shown(slot(p, i)));
        }
        return row;
    }

    /** Taps, for each sign of the row, the answer button that shows it, or another one. */
    static void answer(Play p, List<String> row, boolean right) {
        for (String sign : row) {
            for (int k = 0; k < 10; k++) {
                // With right set, the first button whose picture equals the sign is tapped,
                // otherwise the first that differs; the break keeps it to one tap per sign.
                if (shown(button(p, k)).equals(sign) == right) {
                    tap(button(p, k));
                    break;
                }
            }
        }
    }

    static void round(Play p, boolean right) {
        answer(p, show(p), right);
    }

    @Test
    public void roundShowsHidesAndCompares() throws Exception {
        Play p = open(1);
        assertEquals(1, p.gameType);
        List<String> row = show(p);
        assertEquals(2, row.size());
        assertTrue(row.get(0).startsWith("button_number_"));
        // The timer reads "00:03" and the compare button appears; the slot to be filled next then
        // shows "button_pressed" and the others "button".
        waitFor(() -> text(p, R.id.tv).equals("00:03"));
        waitFor(() -> p.findViewById(R.id.bCh).getVisibility() == View.VISIBLE);
        assertEquals("button_pressed", shown(slot(p, 0)));
        assertEquals("button", shown(slot(p, 1)));

        answer(p, row, true);
        assertEquals(row.get(0) + "_g", shown(slot(p, 0)));
        assertEquals(row.get(1) + "_g", shown(slot(p, 1)));
        // The first round is counted as 1 of 20 and scores the row length, 2, shown as "+2".
        assertEquals("1/20", text(p, R.id.tLvl));
        assertEquals("2", text(p, R.id.tSubLvl));
        waitFor(() -> text(p, R.id.tAlert).equals("+2"));

        row = show(p);
        assertEquals(3, row.size());
        // Only one wrong answer is given, then compare is tapped early: the wrong slot turns "_r"
        // and the unanswered ones "button_red".
        answer(p, row.subList(0, 1), false);
        tap(p, R.id.bCh);
        assertTrue(shown(slot(p, 0)).endsWith("_r"));
        assertEquals("button_red", shown(slot(p, 1)));
        assertEquals("button_red", shown(slot(p, 2)));
        assertEquals("2/20", text(p, R.id.tLvl));
        assertEquals("2", text(p, R.id.tSubLvl));
        // After the failed round the score stays 2 and the next row shrinks from 3 back to 2.
        assertEquals(2, show(p).size());
        back(p);
    }

    @Test
    public void levelsAndBonus() throws Exception {
        Play p = open(1);
        round(p, true);
        round(p, true);
        round(p, true);
        // Three right rows of 2, 3 and 4 give 9, plus the bonus of 1 that the alert shows as "+4+
        // 1", for 10.
        assertEquals("10", text(p, R.id.tSubLvl));
        waitFor(() -> text(p, R.id.tAlert).equals("+4+ 1"));
        assertEquals(5, show(p).size());
        // Compare with nothing answered fails the round, and the next row is one shorter, 4
        // instead of 5.
        tap(p, R.id.bCh);
        assertEquals(4, show(p).size());
        tap(p, R.id.bCh);
        round(p, false);
        List<String> row = show(p);
        assertEquals(3, row.size());
        answer(p, row, true);
        round(p, true);
        round(p, true);
        assertEquals("19", text(p, R.id.tSubLvl));
        assertEquals(4, show(p).size());
        back(p);
    }

    @Test
    public void tenthButtonIsShutAfterCompare() {
        Play p = open(1);
        List<String> row = show(p);
        answer(p, row, true);
        // Once a full row has been compared, a further tap on the tenth button changes no slot and
        // the compare button stays gone.
        tap(button(p, 9));
        assertEquals(row.get(0) + "_g", shown(slot(p, 0)));
        assertEquals(View.GONE, p.findViewById(R.id.bCh).getVisibility());
        back(p);
    }

    @Test
    public void letterGameAsksForLettersOfTheSortedButtons() {
        Play p = open(4);
        List<String> row = show(p);
        List<String> buttons = new ArrayList<>();
        for (int k = 0; k < 10; k++) {
            buttons.add(shown(button(p, k)));
        }
        // The ten letter buttons are in strictly ascending name order, and every sign of the row
        // is one of them.
        for (int k = 1; k < 10; k++) {
            assertTrue(buttons.get(k - 1).compareTo(buttons.get(k)) < 0);
        }
        assertTrue(buttons.get(0).matches("button_[a-z]"));
        assertTrue(buttons.containsAll(row));
        answer(p, row, true);
        assertEquals(row.get(0) + "_g", shown(slot(p, 0)));
        assertEquals("2", text(p, R.id.tSubLvl));
        back(p);
    }

    @Test
    public void endShowsAndSavesThenPlaysAgain() throws Exception {
        Play p = open(2);
        round(p, true);
        pause(4000); // the "+N" has stopped blinking, and this result is newer than the default row
        back(p);
        // Back during the game shows the end screen in the same text views: the game's 2 and the
        // Last and Best values of 0 that the default row gives.
        assertEquals("Now:  2", text(p, R.id.tLvl));
        assertEquals("Last: 0", text(p, R.id.tSubLvl));
        assertEquals("Best:  0", text(p, R.id.tAlert));
        Db db = new Db(p);
        assertEquals(2, db.getBest(2));

        // On the end screen bt starts a new game, counted again from round 1 with a score of 0.
        round(p, false);
        assertEquals("1/20", text(p, R.id.tLvl));
        assertEquals("0", text(p, R.id.tSubLvl));
        back(p);
        // The end screen now reports the first game's 2 as both last and best.
        assertEquals("Last: 2", text(p, R.id.tSubLvl));
        assertEquals("Best:  2", text(p, R.id.tAlert));
        assertEquals(2, db.getNotes(2).getCount());
        back(p);
        assertTrue(p.isFinishing());
        int[] blinks = {0};
        p.animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) { blinks[0]++; }
            public void onAnimationEnd(Animation animation) { }
            public void onAnimationRepeat(Animation animation) { }
        });
        pause(1500);
        // The listener is set after Play is finishing, so any start it counts would mean the blink
        // outlived Play.
        assertEquals(0, blinks[0]); // the blink of the end screen stops with Play
    }

    @Test
    public void trainingGameKeepsItsSettingsAndResults() throws Exception {
        // Mode 1 trained with every spinner at position 0 becomes game type 5 with 5 rounds, and
        // its rows hold one sign each.
        Play p = train(1, 0, 0, 0);
        assertEquals(5, p.gameType);
        assertEquals(5, p.count);
        assertEquals(1, p.ti);
        for (int i = 1; i <= 5; i++) {
            List<String> row = show(p);
            assertEquals(1, row.size());
            waitFor(() -> p.findViewById(R.id.bCh).getVisibility() == View.VISIBLE);
            answer(p, row, true);
        }
        assertEquals("Now:  5", text(p, R.id.tLvl));
        Db db = new Db(p);
        // The training result is stored under type 5, so mode 1's best stays at its default 0.
        assertEquals(5, db.getBest(5));
        assertEquals(0, db.getBest(1));
        back(p);
        assertTrue(p.isFinishing());
    }
}
