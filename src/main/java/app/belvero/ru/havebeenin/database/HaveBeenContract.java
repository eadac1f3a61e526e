/*
 * Names the five SQLite tables (countries, region, visit, notes, photos) and their columns as
 * string constants, one nested class per table, each inheriting the `_ID` key column from
 * `BaseColumns`. `HaveBeenDbHelper` concatenates these constants into its CREATE TABLE statements.
 * The DAOs use them in queries and ContentValues, and pass the `getAllColumn` arrays to
 * `DbUtil.getColumnIndexes` to find cursor positions by name. The string value, not the Java
 * constant name, is the stored column name, so changing a value renames the column that new
 * databases get.
 */
package app.belvero.ru.havebeenin.database;

import android.provider.BaseColumns;

public class HaveBeenContract {

    public static final class CountriesEntry implements BaseColumns {
        /**
         * Used both as the CREATE TABLE target and as the table argument of every `CountryDao`
         * query.
         */
        public static final String TABLE_NAME = "countries";
        //the country name
        public static final String NAME = "name";
        //the Russian country name
        public static final String NAME_RU = "name_ru";

        public static final String ALPHA2 = "alpha_two";
        public static final String ALPHA3 = "alpha_three";

        /**
         * `CountryDao.getCountriesVisited` filters on this column, and `getCountriesByColumn`
         * sorts its results by the position of this value in the requested list.
         */
        public static final String COUNTRY_CODE = "country_code";
        /**
         * The constant name differs from the stored column name "iso"; SQL and ContentValues only
         * ever see "iso".
         */
        public static final String ISO_3166_2= "iso";

        public static final String REGION = "region";
        public static final String SUB_REGION = "sub_region";
        public static final String REGION_CODE = "region_code";
        public static final String SUB_REGION_CODE = "sub_region_code";

        /**
         * Created with REAL type by the helper and read back with `getDouble`.
         */
        public static final String LNG = "lng";
        public static final String LAT = "lat";

        public static final String FLAG_URL = "flag_url";

        /**
         * Lists all 14 columns that the helper creates for this table, in a different order than
         * the CREATE statement. `CountryDao` uses the array only to look columns up by name, so
         * the order does not matter there.
         */
        public static String[] getAllColumn() {
            return new String[]{
                    _ID,
                    NAME,
                    NAME_RU,
                    ALPHA2,
                    ALPHA3,
                    COUNTRY_CODE,
                    ISO_3166_2,
                    REGION,
                    SUB_REGION,
                    REGION_CODE,
                    FLAG_URL,
                    SUB_REGION_CODE,
                    LAT,
                    LNG};

        }
    }

    //subdivisions of countries
    public static final class RegionsEntry implements BaseColumns {
        /**
         * The stored table name is the singular "region", unlike the class name.
         */
        public static final String TABLE_NAME = "region";
        //the code of the country
        public static final String COUNTRY_CODE = "country_code";
        //the name of subdivision
        public static final String SUBDIVISION_NAME = "subdivision_name";
        //the code of subdivision
        public static final String CODE = "code";

        /**
         * Matches the four columns the helper creates for this table.
         */
        public static String[] getAllColumn() {
            return new String[]{
                    _ID,
                    COUNTRY_CODE,
                    SUBDIVISION_NAME,
                    CODE};

        }

    }

    /**
     * Column names for the visit table; the helper creates it with the columns from `_ID` to
     * `NAME` below.
     */
    public static final class VisitEntry implements BaseColumns {
        public static final String TABLE_NAME = "visit";


        //the country name
        public static final String COUNTRY = "country";
        //the city name
        public static final String CITY_NAME = "city_name";
        //the visit start date in millis
        public static final String START_DATE = "start_date";
        //the visit end date in millis
        public static final String END_DATE = "end_date";
        //create date
        public static final String CREATE_DATE = "create_date";
        //description
        public static final String DESCRIPTION = "desc";
        //visit name
        public static final String NAME = "name";

        /**
         * Holds exactly the eight columns the helper creates for the visit table.
         */
        public static String[] getVisitColumn() {
            return new String[]{
                    _ID,
                    COUNTRY,
                    CITY_NAME,
                    END_DATE,
                    START_DATE,
                    CREATE_DATE,
                    DESCRIPTION,
                    NAME
            };
        }

        /**
         * Adds `COUNT_NOTE` and `COUNT_PHOTO`, which the helper does not create in the visit
         * table; a cursor over the plain table carries only the `getVisitColumn` columns.
         */
        public static String[] getAllColumn() {
            return new String[]{
                    _ID,
                    COUNTRY,
                    CITY_NAME,
                    END_DATE,
                    START_DATE,
                    CREATE_DATE,
                    DESCRIPTION,
                    NAME,
                    COUNT_NOTE,
                    COUNT_PHOTO
            };
        }

        /**
         * Neither of these two names is a column in any CREATE statement of `HaveBeenDbHelper`.
         */
        public static final String COUNT_NOTE = "count_note";
        public static final String COUNT_PHOTO = "count_photo";

    }

    public static final class NoteEntry implements BaseColumns {
        public static final String TABLE_NAME = "notes";
        /**
         * Holds the visit id that `NoteDao.getNotes` filters on; `PhotoEntry.ID_VISIT` uses the
         * same stored name "id_visit".
         */
        public static final String VISIT_ID = "id_visit";
        public static final String DATE_CREATE = "date_create";
        public static final String TEXT = "text";

        public static String[] getAllColumn() {
            return new String[]{
                    _ID,
                    VISIT_ID,
                    DATE_CREATE,
                    TEXT
            };
        }
    }

    /**
     * Each photo row holds a path string plus a text and a creation time, linked to a visit
     * through "id_visit".
     */
    public static final class PhotoEntry implements BaseColumns {
        public static final String TABLE_NAME = "photos";
        public static final String ID_VISIT = "id_visit";
        public static final String DATE_CREATE = "date_create";
        public static final String PATH = "path";
        public static final String TEXT = "text";

        public static String[] getAllColumn() {
            return new String[]{
                    _ID,
                    ID_VISIT,
                    DATE_CREATE,
                    PATH,
                    TEXT};
        }
    }
}
