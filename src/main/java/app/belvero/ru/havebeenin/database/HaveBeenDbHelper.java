/*
 * Creates the app's SQLite file "have_been.db" at schema version 1. When `SQLiteOpenHelper` finds
 * no database file, it calls `onCreate`, which runs one CREATE TABLE for each of the five tables
 * in `HaveBeenContract`. Each `createTable*` method builds its statement by concatenating contract
 * column names with the type fragments declared here, then passes it to `execSQL`. `onUpgrade`
 * only logs, so a raised version number changes no existing tables.
 */
package app.belvero.ru.havebeenin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.belvero.ru.havebeenin.util.Logger;

/**
 * Creates database.
 */
public class HaveBeenDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to `SQLiteOpenHelper`; raising it makes the helper call `onUpgrade` on existing
     * installs, and `onUpgrade` only logs here.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "have_been.db";

    /**
     * Every type fragment starts with a space, so a column name and a fragment join directly:
     * "path" + `TEXT` gives "path TEXT".
     */
    private static final String COMMA = ",";
    private static final String CREATE_TABLE = "CREATE TABLE ";
    private static final String INT = " INT";
    /**
     * SQLite gives any declared type containing "INT" integer affinity, so `INT` and `BIG_INT`
     * columns both store 64-bit integers.
     */
    private static final String BIG_INT = " BIGINT";
    private static final String REAL = " REAL";
    private static final String TEXT = " TEXT";
    private static final String BRACKET_OPEN = " (";
    /**
     * In SQLite, INTEGER PRIMARY KEY makes `_id` an alias of the rowid. AUTOINCREMENT keeps ids of
     * deleted rows from being handed out again, which is why ContentValues leave `_id` out.
     */
    private static final String PRIMARY_KEY = " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL";
    private static final String BRACKET_CLOSE = ")";
    private static final String SEMICOLON = ";";

    /**
     * The null cursor factory makes queries use the default `Cursor` implementation.
     */
    public HaveBeenDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called only when the database file does not exist yet; an existing file skips all five
     * CREATE statements.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Logger.d("HaveBeenDbHelper onCreate");

        // The tables declare no foreign keys, so the creation order is not needed by any
        // constraint.
        createTableCountry(db);
        createTableRegion(db);
        createTableVisit(db);
        createTableNote(db);
        createTablePhoto(db);

    }



    /**
     * Produces "CREATE TABLE photos (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id_visit
     * BIGINT,date_create BIGINT,path TEXT,text TEXT);".
     */
    private void createTablePhoto(SQLiteDatabase db) {
        String sqlCreation =
                CREATE_TABLE + HaveBeenContract.PhotoEntry.TABLE_NAME + BRACKET_OPEN
                        + HaveBeenContract.PhotoEntry._ID + PRIMARY_KEY
                        + COMMA
                        + HaveBeenContract.PhotoEntry.ID_VISIT + BIG_INT
                        + COMMA
                        + HaveBeenContract.PhotoEntry.DATE_CREATE + BIG_INT
                        + COMMA
                        + HaveBeenContract.PhotoEntry.PATH + TEXT
                        + COMMA
                        + HaveBeenContract.PhotoEntry.TEXT + TEXT
                        + BRACKET_CLOSE
                        + SEMICOLON;

        db.execSQL(sqlCreation);
    }

    /**
     * "id_visit" is declared INT here but BIGINT in photos; both have integer affinity, and
     * `NoteDao` reads it with `getInt`.
     */
    private void createTableNote(SQLiteDatabase db) {
        String sqlCreation =
                CREATE_TABLE + HaveBeenContract.NoteEntry.TABLE_NAME + BRACKET_OPEN
                        + HaveBeenContract.NoteEntry._ID + PRIMARY_KEY
                        + COMMA
                        + HaveBeenContract.NoteEntry.VISIT_ID + INT
                        + COMMA
                        + HaveBeenContract.NoteEntry.DATE_CREATE + BIG_INT
                        + COMMA
                        + HaveBeenContract.NoteEntry.TEXT + TEXT
                        + BRACKET_CLOSE
                        + SEMICOLON;

        db.execSQL(sqlCreation);
    }

    /**
     * The dates are BIGINT columns holding millisecond values; `count_note` and `count_photo` from
     * the contract are not created here.
     */
    private void createTableVisit(SQLiteDatabase db) {
        String sqlCreation =
                CREATE_TABLE + HaveBeenContract.VisitEntry.TABLE_NAME + BRACKET_OPEN
                        + HaveBeenContract.VisitEntry._ID + PRIMARY_KEY
                        + COMMA
                        + HaveBeenContract.VisitEntry.END_DATE + BIG_INT
                        + COMMA
                        + HaveBeenContract.VisitEntry.START_DATE + BIG_INT
                        + COMMA
                        + HaveBeenContract.VisitEntry.CREATE_DATE + BIG_INT
                        + COMMA
                        + HaveBeenContract.VisitEntry.CITY_NAME + TEXT
                        + COMMA
                        + HaveBeenContract.VisitEntry.COUNTRY + TEXT
                        + COMMA
                        + HaveBeenContract.VisitEntry.DESCRIPTION + TEXT
                        + COMMA
                        + HaveBeenContract.VisitEntry.NAME + TEXT
                        + BRACKET_CLOSE
                        + SEMICOLON;

        db.execSQL(sqlCreation);
    }

    /**
     * All three data columns are TEXT, including the country and subdivision codes.
     */
    private void createTableRegion(SQLiteDatabase db) {

        String sqlCreation =
                CREATE_TABLE + HaveBeenContract.RegionsEntry.TABLE_NAME + BRACKET_OPEN
                        + HaveBeenContract.RegionsEntry._ID + PRIMARY_KEY
                        + COMMA
                        + HaveBeenContract.RegionsEntry.COUNTRY_CODE + TEXT
                        + COMMA
                        + HaveBeenContract.RegionsEntry.SUBDIVISION_NAME + TEXT
                        + COMMA
                        + HaveBeenContract.RegionsEntry.CODE + TEXT
                        + BRACKET_CLOSE
                        + SEMICOLON;

        db.execSQL(sqlCreation);

    }

    /**
     * The column order differs from `CountriesEntry.getAllColumn`; that is harmless because
     * readers look columns up by name. Only lat and lng are REAL, and every code column is TEXT.
     */
    private void createTableCountry(SQLiteDatabase db) {

        String sqlCreation =
                CREATE_TABLE + HaveBeenContract.CountriesEntry.TABLE_NAME + BRACKET_OPEN
                        + HaveBeenContract.CountriesEntry._ID + PRIMARY_KEY
                        + COMMA
                        + HaveBeenContract.CountriesEntry.NAME + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.NAME_RU + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.ALPHA2 + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.ALPHA3 + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.COUNTRY_CODE + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.ISO_3166_2 + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.SUB_REGION_CODE + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.REGION_CODE + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.SUB_REGION + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.FLAG_URL + TEXT
                        + COMMA
                        + HaveBeenContract.CountriesEntry.LAT + REAL
                        + COMMA
                        + HaveBeenContract.CountriesEntry.LNG + REAL
                        + COMMA
                        + HaveBeenContract.CountriesEntry.REGION + TEXT
                        + BRACKET_CLOSE
                        + SEMICOLON;

        db.execSQL(sqlCreation);
    }

    /**
     * Leaves the schema untouched for every version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("HaveBeenDbHelper onUpgrade");
    }
}
