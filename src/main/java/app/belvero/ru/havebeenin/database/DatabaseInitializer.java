/*
 * Seeds the country and region tables from bundled JSON assets when the country table is empty.
 * populateDatabase wraps the work in a task that returns true; it skips everything when any
 * country row exists, otherwise it parses both files and bulk-inserts countries before regions.
 * Each reader loads an asset into a string, walks the array under the key list and builds model
 * objects with id -1.
 */
package app.belvero.ru.havebeenin.database;

import android.content.Context;
import android.util.Pair;

import app.belvero.ru.havebeenin.database.dao.CountryDao;
import app.belvero.ru.havebeenin.database.dao.RegionDao;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.model.Region;
import app.belvero.ru.havebeenin.util.Logger;
import app.belvero.ru.havebeenin.util.RxUtils;
import app.belvero.ru.havebeenin.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func0;

public class DatabaseInitializer {

    /**
     * Paths inside the app's assets, read through Utils.getStringFromAssets.
     */
    private static final String COUNTRY_JSON_FILE = "data/country.json";
    private static final String REGION_JSON_FILE = "data/region.json";


    public static Observable<Boolean> populateDatabase(final Context context,
                                                       final DatabaseComponent database) {
        // RxUtils.createTask turns this callable into the returned Observable; App subscribes to
        // it on the io scheduler.
        return RxUtils.createTask(new Func0<Boolean>() {
            @Override
            public Boolean call() {

                CountryDao countryDao = database.countryDao();

                // Any existing country row counts as already seeded, so regions are not checked
                // and neither asset is parsed.
                if (countryDao.getCount() != 0) {
                    return true;
                }

                Logger.d("initializing countries and regions data");

                RegionDao regionDao = database.regionDao();

                // Both files are fully parsed before anything is written.
                Pair<List<Country>, List<Region>> data = parseInitialData(context);
                // Countries are inserted before regions; each region holds only a country code
                // string, not a row id.
                countryDao.insertCountries(data.first);
                regionDao.insertRegions(data.second);

                Logger.d("parsed a list of %d languages" + countryDao.getCount());
                Logger.d("parsed a list of %d currencies" + regionDao.getCount());
                return true;
            }
        });
    }


    /**
     * Returns countries as first and regions as second, matching how populateDatabase reads the
     * pair.
     */
    private static Pair<List<Country>, List<Region>> parseInitialData(Context context) {

        List<Country> countries = readCountriesFromFile(context, COUNTRY_JSON_FILE);
        List<Region> regions = readRegionsFromFile(context, REGION_JSON_FILE);

        return Pair.create(countries, regions);
    }

    private static List<Region> readRegionsFromFile(Context context, String path) {

        final List<Region> regions = new ArrayList<>();

        String json = Utils.getStringFromAssets(context, path);

        // A missing list key yields an empty result. A JSONException ends the loop, prints the
        // stack trace and returns whatever was parsed so far: if entry 3 of 10 is not an object,
        // only entries 0 to 2 are returned and the task still reports true.
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray listJson = obj.getJSONArray("list");

            for (int i = 0; i < listJson.length(); ++i) {
                JSONObject regionJson = listJson.getJSONObject(i);

                // optString returns an empty string for a missing key, so absent fields become
                // empty instead of throwing.
                String countryCode = regionJson.optString("country_code");
                String subdivision_name = regionJson.optString("subdivision_name");
                String code = regionJson.optString("code");

                Region region = Region.create(
                        -1L,
                        countryCode,
                        subdivision_name,
                        code);
                regions.add(region);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return regions;
    }


    /**
     * Parses the same way as readRegionsFromFile, with the same handling of a missing list key and
     * of a JSONException.
     */
    private static List<Country> readCountriesFromFile(final Context context, final String path) {

        final List<Country> countries = new ArrayList<>();

        String json = Utils.getStringFromAssets(context, path);

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray listJson = obj.getJSONArray("list");

            for (int i = 0; i < listJson.length(); ++i) {
                JSONObject countryJson = listJson.getJSONObject(i);

                String name = countryJson.optString("name");
                // The explicit empty fallback matches optString's own default for a missing key.
                String nameRu = countryJson.optString("name_ru", "");
                String alpha_two = countryJson.optString("alpha_two");
                String alpha_three = countryJson.optString("alpha_three");
                String country_code = countryJson.optString("country_code");
                String iso = countryJson.optString("iso");
                String region = countryJson.optString("region");
                String sub_region = countryJson.optString("sub_region");
                String region_code = countryJson.optString("region_code");
                String sub_region_code = countryJson.optString("sub_region_code");
                String flag_url = countryJson.optString("flag_url");
                // optDouble yields NaN when lat or lng is missing or not numeric, so such a
                // country is built with NaN coordinates.
                double lat = countryJson.optDouble("lat");
                double lng = countryJson.optDouble("lng");

                Country country = Country.create(
                        -1L,
                        name,
                        nameRu,
                        alpha_two,
                        alpha_three,
                        country_code,
                        iso,
                        region,
                        sub_region,
                        region_code,
                        flag_url,
                        sub_region_code,
                        lat,
                        lng);
                countries.add(country);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return countries;
    }
}
