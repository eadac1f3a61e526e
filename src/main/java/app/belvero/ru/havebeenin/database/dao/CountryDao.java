/*
 * Reads and writes the countries table through the `SQLiteOpenHelper` passed to the constructor.
 * `insertCountries` and `getCount` run on the caller's thread. Every other read wraps its query in
 * a `Func0` handed to `RxUtils.createTask` and returns the resulting `Observable`. Row mapping
 * goes through `readCountriesFromCursor` or `readCountryFromCursor`, which resolve column
 * positions by name via `CountriesEntry.getAllColumn` and close the cursor; `getCountriesCursor`
 * is the exception and hands its open cursor to the subscriber. The static helpers take a helper
 * or cursor as an argument, so callers can use them without a DAO instance.
 */
package app.belvero.ru.havebeenin.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import app.belvero.ru.havebeenin.database.DatabaseUtil;
import app.belvero.ru.havebeenin.database.DbUtil;
import app.belvero.ru.havebeenin.database.HaveBeenContract.CountriesEntry;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.util.CollectionUtils;
import app.belvero.ru.havebeenin.util.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

public final class CountryDao {
    private final SQLiteOpenHelper dbHelper;

    public CountryDao(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * All rows go in one transaction. If any row fails, `insertOrThrow` throws,
     * `setTransactionSuccessful` is skipped, and `endTransaction` rolls back every row of the
     * batch. An empty list commits an empty transaction.
     */
    public void insertCountries(List<Country> countries) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Country country : countries) {
                db.insertOrThrow(CountriesEntry.TABLE_NAME, null, getContentValues(country));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Gets list of visited countries based on country code
     *
     * @param countryCodes Countries code
     * @return Observable with countries
     */
    public Observable<List<Country>> getCountriesVisited(List<String> countryCodes) {
        // Matches on the country_code column, and returns the countries in the order their codes
        // appear in `countryCodes`.
        return getCountriesByColumn(dbHelper, CountriesEntry.COUNTRY_CODE, countryCodes);
    }

    public Observable<List<Country>> getCountries() {
        return RxUtils.createTask(new Func0<List<Country>>() {
            @Override
            public List<Country> call() {
                // With no selection and no order, every row comes back in whatever order SQLite
                // scans the table.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.query(CountriesEntry.TABLE_NAME, null,
                        null, null, null, null, null);
                return readCountriesFromCursor(cursor);
            }
        });
    }


    public Observable<List<String>> getCountriesName() {
        // The names keep the order of the `getCountries` rows.
        return getCountries().map(countries -> CollectionUtils.map(countries, country -> country.name()));
    }

    /**
     * Matches either the English or the Russian name column. When several rows match, only the
     * first is read, and `country` stays null when none match.
     */
    public Observable<Country> getCountry(@NonNull String countryName) {
        return RxUtils.createTask(new Func0<Country>() {
            @Override
            public Country call() {
                Country country = null;
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                String selection = "name = ? or name_ru = ?";

                String[] selectionArgs = new String[]{countryName, countryName};

                Cursor cursor = db.query(CountriesEntry.TABLE_NAME, null,
                        selection, selectionArgs, null, null, null);

                // readCountryFromCursor closes the cursor when a row is found; else it is closed here.
                if (cursor != null && cursor.moveToNext()) {
                    // `moveToNext` has placed the cursor on the first matching row, which
                    // `readCountryFromCursor` reads and then closes.
                    country = readCountryFromCursor(cursor);
                } else if (cursor != null) {
                    cursor.close();
                }
                return country;
            }
        });
    }

    /**
     * Wraps the single value in a one-element list. `columnName` is pasted into the SQL text
     * rather than bound, while `value` is bound as an argument.
     */
    public static Observable<List<Country>> getCountryValue(SQLiteOpenHelper sqLiteOpenHelper,
                                                            @NonNull String value,
                                                            @NonNull String columnName) {
        List<String> values = new ArrayList<>();
        values.add(value);
        return getCountriesByColumn(sqLiteOpenHelper, columnName, values);
    }

    /**
     * Gets countries whose column value is one of the given values
     */
    private static Observable<List<Country>> getCountriesByColumn
            (final SQLiteOpenHelper sqLiteOpenHelper, final String columnName,
             @NonNull final List<String> selectionValues) {
        // An empty value list yields an empty result without opening the database or running a
        // query.
        if (selectionValues.isEmpty()) {
            return Observable.just(Collections.<Country>emptyList());
        }
        return RxUtils.createTask(new Func0<List<Country>>() {
            @Override
            public List<Country> call() {
                SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

                String selection = DatabaseUtil.createInQuerySelection(columnName, selectionValues);

                // Supplies one bound argument per value, in list order, for the placeholders of
                // the selection built above.
                String[] selectionArgs = selectionValues.toArray(new String[selectionValues.size()]);

                Cursor cursor = db.query(CountriesEntry.TABLE_NAME, null,
                        selection, selectionArgs, null, null, columnName + " ASC");
                // The SQL orders rows by `columnName`; the sort below then reorders them by each
                // row's country code index in `selectionValues`. For values ["250","036"], the
                // rows arrive as 036, 250, get indexes 1 and 0, and end as 250, 036. When
                // `columnName` is another column, every index is -1 and all rows compare equal.
                // `Collections.sort` is stable, so the ASC order is kept.
                List<Country> countries = readCountriesFromCursor(cursor);
                //sort by position of the country code in the selection values
                Collections.sort(countries,
                        (lhs, rhs) -> CollectionUtils.compareInts(selectionValues.indexOf(lhs.countryCode()),
                                selectionValues.indexOf(rhs.countryCode())));
                return countries;
            }
        });
    }

    /**
     * The subscriber receives an open cursor over all columns and rows and is responsible for
     * closing it.
     */
    public Observable<Cursor> getCountriesCursor() {
        return RxUtils.createTask(new Func0<Cursor>() {
            @Override
            public Cursor call() {
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                return db.rawQuery("select * from countries", new String[0]);
            }
        });
    }

    /**
     * Counts rows synchronously on the calling thread, unlike the `Observable` reads.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getWritableDatabase(), CountriesEntry.TABLE_NAME);
    }

    /**
     * Reads only the row the cursor is currently on, so the caller must have moved it to a row
     * first. The cursor is closed on both return and exception.
     */
    public static Country readCountryFromCursor(Cursor cursor) {
        try {
            Map<String, Integer> columnIndexes =
                    DbUtil.getColumnIndexes(cursor, CountriesEntry.getAllColumn());
            return readFromCursor(cursor, columnIndexes);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads from the cursor's current position to the end; a fresh query cursor starts before the
     * first row, so all rows are read. The cursor is closed even if mapping throws.
     */
    public static List<Country> readCountriesFromCursor(Cursor cursor) {
        try {
            List<Country> countries = new ArrayList<>(cursor.getCount());

            Map<String, Integer> columnIndexes =
                    DbUtil.getColumnIndexes(cursor, CountriesEntry.getAllColumn());

            while (cursor.moveToNext()) {
                countries.add(readFromCursor(cursor, columnIndexes));
            }

            return countries;
        } finally {
            cursor.close();
        }
    }

    /**
     * `_ID` is left out, so an insert gets its id from AUTOINCREMENT rather than from the
     * `Country` object.
     */
    public static ContentValues getContentValues(Country country) {
        ContentValues values = new ContentValues();

        values.put(CountriesEntry.NAME, country.name());
        values.put(CountriesEntry.NAME_RU, country.nameRu());
        values.put(CountriesEntry.ALPHA2, country.alphaTwo());
        values.put(CountriesEntry.ALPHA3, country.alphaThree());
        values.put(CountriesEntry.COUNTRY_CODE, country.countryCode());
        values.put(CountriesEntry.ISO_3166_2, country.iso());
        values.put(CountriesEntry.REGION,country.region());
        values.put(CountriesEntry.SUB_REGION, country.subRegion());
        values.put(CountriesEntry.REGION_CODE, country.regionCode());
        values.put(CountriesEntry.FLAG_URL, country.flagUrl());
        values.put(CountriesEntry.SUB_REGION_CODE, country.subRegionCode());
        values.put(CountriesEntry.LAT, country.lat());
        values.put(CountriesEntry.LNG, country.lng());

        return values;
    }

    /**
     * If a column name is absent from `columnIndexes`, `get` returns null, and unboxing it to the
     * index argument throws `NullPointerException`.
     */
    private static Country readFromCursor(Cursor cursor,
                                          Map<String, Integer> columnIndexes) {

        return Country.create(
                cursor.getLong(columnIndexes.get(CountriesEntry._ID)),
                cursor.getString(columnIndexes.get(CountriesEntry.NAME)),
                cursor.getString(columnIndexes.get(CountriesEntry.NAME_RU)),
                cursor.getString(columnIndexes.get(CountriesEntry.ALPHA2)),
                cursor.getString(columnIndexes.get(CountriesEntry.ALPHA3)),
                cursor.getString(columnIndexes.get(CountriesEntry.COUNTRY_CODE)),
                cursor.getString(columnIndexes.get(CountriesEntry.ISO_3166_2)),
                cursor.getString(columnIndexes.get(CountriesEntry.REGION)),
                cursor.getString(columnIndexes.get(CountriesEntry.SUB_REGION)),
                cursor.getString(columnIndexes.get(CountriesEntry.REGION_CODE)),
                cursor.getString(columnIndexes.get(CountriesEntry.FLAG_URL)),
                cursor.getString(columnIndexes.get(CountriesEntry.SUB_REGION_CODE)),
                cursor.getDouble(columnIndexes.get(CountriesEntry.LAT)),
                cursor.getDouble(columnIndexes.get(CountriesEntry.LNG)));
    }
}
