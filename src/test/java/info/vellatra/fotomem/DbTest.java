/*
 * Checks the Db store through a fresh instance over the Robolectric application: saving, reading,
 * ranking and deleting results per mode, and writing and reading the three settings of a mode. The
 * second test pins what a new install holds, and the first test's counts build on that, since each
 * mode already has one zero result.
 */
package info.vellatra.fotomem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbTest {

    Db db = new Db(RuntimeEnvironment.getApplication());

    @Test
    public void storesReadsAndDeletesResults() throws Exception {
        long first = db.insertNote(1, 5);
        Thread.sleep(1100); // dates have whole seconds: this makes the next result the newest
        long second = db.insertNote(1, 3);
        db.insertNote(2, 7);

        Cursor notes = db.getNotes(1);
        // Three rows: the two results just saved for mode 1 plus the zero row that a new install
        // holds for it.
        assertEquals(3, notes.getCount());
        notes.moveToFirst();
        // The newest row comes first, so the result saved over a second later leads.
        assertEquals(second, notes.getLong(notes.getColumnIndex(db.COLUMN_ID)));
        assertEquals(3, notes.getInt(notes.getColumnIndex(db.COLUMN_POINT)));
        notes.moveToNext();
        assertEquals(first, notes.getLong(notes.getColumnIndex(db.COLUMN_ID)));
        Cursor note = db.getNote(first);
        note.moveToFirst();
        assertEquals(5, note.getInt(note.getColumnIndex(db.COLUMN_POINT)));

        // Best is the highest point of the mode (5 over 3 and 0); last is the point of the newest
        // row (3).
        assertEquals(5, db.getBest(1));
        assertEquals(3, db.getLast(1));
        assertEquals(7, db.getBest(2));

        assertTrue(db.deleteNote(first));
        assertEquals(0, db.getNote(first).getCount());
        assertFalse(db.deleteNote(first));
        // With the 5 gone, best falls to 3, the higher of the 3 and the default 0.
        assertEquals(3, db.getBest(1));

        // The return is the count of changed rows: 1 for mode 3, and 0 for mode 9, which has no
        // settings row because only modes 1 to 4 get defaults.
        assertEquals(1, db.updateParams(4, 0, 8, 3));
        assertArrayEquals(new int[] {4, 0, 8}, db.getParams(3));
        assertEquals(0, db.updateParams(4, 0, 8, 9));
        assertEquals(20, db.getVersion());
    }

    @Test
    public void newInstallHasAZeroResultPerModeAndDefaultSettings() {
        for (int mode = 1; mode <= 8; mode++) {
            assertEquals(1, db.getNotes(mode).getCount());
            assertEquals(0, db.getBest(mode));
            assertEquals(0, db.getLast(mode));
        }
        for (int mode = 1; mode <= 4; mode++) {
            assertArrayEquals(new int[] {1, 2, 3}, db.getParams(mode));
        }
    }
}
