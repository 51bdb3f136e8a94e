package info.vellatra.fotomem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db{

    private SQLiteOpenHelper openHelper;
    /**
     * Changing DATABASE_VERSION makes onUpgrade run, and onUpgrade drops both tables, so every
     * saved score and setting is lost.
     */
    protected final String DATABASE_NAME = "main"; // název databáze
    protected final int DATABASE_VERSION = 20; // verze databáze

    protected final String TB_NAME = "lvl"; // název tabulky (Levels)
    protected final String TB_NAME2 = "GameParametr"; // druhá tabulka s nastaveními

    //sloupce tabulky s hodnotami
    public final String COLUMN_ID = "_id"; //1
    public final String COLUMN_GAME = "game"; //2
    public final String COLUMN_DATE = "date"; //3
    public final String COLUMN_POINT = "points"; //4

    //sloupce tabulky s nastaveními
    public final String COLUMN_ID2 = "_id"; //1
    public final String COLUMN_COUNT2 = "count"; //2
    public final String COLUMN_TIME2 = "time"; //3
    public final String COLUMN_SIGN2 = "signs"; //4

    /**
     * COLUMN_GAME is not in this list, so cursors from getNotes and getNote cannot read the game
     * mode.
     */
    public final String[] columns = { COLUMN_ID, COLUMN_DATE, COLUMN_POINT };

    /**
     * Sorting by _id DESC puts the newest inserted records first.
     */
    protected final String ORDER_BY = COLUMN_ID + " DESC";

    public String str;

    public Db(Context ctx) {
        openHelper = new DatabaseHelper(ctx);
    }

    /**
     * Creates the tables the first time the database is opened, and recreates them from scratch
     * when the version changes.
     */
    class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {//vytvoreni tabulky s parametry ulozenych her
            String createQuery = "CREATE TABLE " + TB_NAME + " ("

                    + COLUMN_ID + " INTEGER PRIMARY KEY," //1
                    + COLUMN_GAME + " INTEGER NOT NULL," //2
                    + COLUMN_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP," //3
                    + COLUMN_POINT + " INTEGER NOT NULL" //4

                    + ");";
            // Puts in one record with 0 points for each game mode 1 to 8. This way getBest and
            // getLast find a row for a mode before any game of it has been played.
            db.execSQL(createQuery);//vytvori tabulku s ulozenyma hrama
            int i = 1;
            while (i < 9) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_GAME, i);
                values.put(COLUMN_POINT, 0);

                db.insert(TB_NAME, null, values);
                i++;
            }
            // The settings table has one row per mode. The row's _id is the mode number, which
            // getParams and updateParams use to find it.
            createQuery = "CREATE TABLE " + TB_NAME2 + " ("

                    + COLUMN_ID2 + " INTEGER PRIMARY KEY," //1
                    + COLUMN_COUNT2 + " INTEGER NOT NULL," //2
                    + COLUMN_TIME2 + " INTEGER NOT NULL," //3
                    + COLUMN_SIGN2 + " INTEGER NOT NULL" //4

                    + ");";
            db.execSQL(createQuery);// vytvori tabulku s nastaveni parametru pro trenovani
            // The stored values are spinner positions, not the numbers shown. The defaults 1, 2, 3
            // select "10" signs, "2" seconds and "4" in the menu lists.
            ContentValues values = new ContentValues();
            values.put(COLUMN_COUNT2, 1);
            values.put(COLUMN_TIME2, 2);
            values.put(COLUMN_SIGN2, 3);

            // The table starts empty, so these four inserts get _id 1 to 4, one row for each of
            // game modes 1 to 4.
            db.insert(TB_NAME2, null, values);//zapise do ni 4x default hodnoty, jsou potreba v prvnim behu aplikace
            db.insert(TB_NAME2, null, values);
            db.insert(TB_NAME2, null, values);
            db.insert(TB_NAME2, null, values);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//je volana kdyz se zmeni verze databaze
            // Nothing is migrated. Both tables are dropped and rebuilt with their default rows.
            db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);// zaloha, ktera postare smaze vsechny tabulky a vytvori jen ty potrebne
            db.execSQL("DROP TABLE IF EXISTS " + TB_NAME2);
            onCreate(db);
        }

    }

    /**
     * Returns every record of mode game, newest first by _id.
     */
    public Cursor getNotes(int game) {// vrati kurzor se vsemi ulozenyma hrama v danem modu
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String selection = COLUMN_GAME + "= ?";
        String[] args = {String.valueOf(game)};

        return db.query(TB_NAME, columns, selection, args, null, null, ORDER_BY);//vrati kurzor na vysledek dotazovani
    }

    public int getVersion() {// vraci cislo poslene verze databaze
        SQLiteDatabase db = openHelper.getReadableDatabase();
        return db.getVersion();
    }

    public Cursor getNote(long id) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String selection = COLUMN_ID + "= ?";
        String[] args = {String.valueOf(id)};

        return db.query(TB_NAME, columns, selection, args, null, null, ORDER_BY);
    }

    /**
     * Returns the highest points in mode game. LIMIT "1" keeps only the top row after sorting by
     * points, highest first.
     */
    public int getBest(int game) {// vrati zaznam s nejlepsim core
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String selection = COLUMN_GAME + "= ?";
        String[] args = {String.valueOf(game)};
        String ORDER_BY2 = COLUMN_POINT + " DESC";
        Cursor answer = db.query(TB_NAME, columns, selection, args, null, null, ORDER_BY2, "1");//vrati zaznam s nejlepsim core z daneho modu
        answer.moveToFirst();
        int clm = answer.getColumnIndex(COLUMN_POINT);
        int best = answer.getInt(clm);
        answer.close();
        return (best);//vraci jako ciselnou hodnotu
    }

    /**
     * Returns the points of the record with the newest date in mode game. The date column is filled
     * by CURRENT_TIMESTAMP on insert.
     */
    public int getLast(int game) {// vrati poslene zaznam
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String selection = COLUMN_GAME + "= ?";
        String[] args = {String.valueOf(game)};
        String ORDER_BY2 = COLUMN_DATE + " DESC";
        Cursor answer = db.query(TB_NAME, columns, selection, args, null, null, ORDER_BY2, "1");
        answer.moveToFirst();
        int clm = answer.getColumnIndex(COLUMN_POINT);
        int last = answer.getInt(clm);
        answer.close();
        return (last);
    }

    /**
     * Returns true only if a row with this id existed and was deleted.
     */
    public boolean deleteNote(long id) {
        SQLiteDatabase db = openHelper.getWritableDatabase();

        String selection = COLUMN_ID + "= ?";
        String[] args = {String.valueOf(id)};

        int affected = db.delete(TB_NAME, selection, args);

        db.close();

        return affected > 0;
    }


    /**
     * Adds a result with the given points for mode game. The date is set by the column default.
     * Returns the new row id, or -1 if the insert fails.
     */
    public long insertNote(int game, int points) {
        SQLiteDatabase db = openHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_GAME, game);
        values.put(COLUMN_POINT, points);
        long id = db.insert(TB_NAME, null, values);//zapise zaznam a vrati index daneho zaznamu

        db.close();
        return id;
    }

    /**
     * game is the mode number, which is also the _id of its settings row. Returns the spinner
     * positions [count, time, signs] saved last time.
     */
    public int[] getParams(int game) {// vrati parametry hry pro zadany mod
        String[] columns2 = {COLUMN_COUNT2, COLUMN_TIME2, COLUMN_SIGN2};
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String[] args = {String.valueOf(game)};
        Cursor answer = db.query(TB_NAME2, columns2, COLUMN_ID + "= ?", args, null, null, null);
        answer.moveToFirst();
        int[] array = new int[3];
        int clm = answer.getColumnIndex(COLUMN_COUNT2);
        array[0] = answer.getInt(clm);
        clm = answer.getColumnIndex(COLUMN_TIME2);
        array[1] = answer.getInt(clm);
        clm = answer.getColumnIndex(COLUMN_SIGN2);
        array[2] = answer.getInt(clm);
        answer.close();
        return array;//vraci pole s ciselnyma hodnotama nastaveni
    }

    /**
     * Writes the spinner positions count, time and signs into the settings row of mode game.
     * Returns the number of rows changed, which is 0 when no row has _id game.
     */
    public long updateParams(int count, int time, int signs, int game) {// upravi poslene nastaveni v tabulce nastaveni
        SQLiteDatabase db = openHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_COUNT2, count);
        values.put(COLUMN_TIME2, time);
        values.put(COLUMN_SIGN2, signs);
        long id = db.update(TB_NAME2, values, "_id=" + String.valueOf(game), null);

        db.close();
        return id;
    }

    public void close() {
        openHelper.close();
    }
}
