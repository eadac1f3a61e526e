/*
 * Checks first-launch seeding: the countries and regions tables must hold exactly as many rows as
 * the "list" arrays in the country and region JSON assets. The country list must show every
 * country. Sample codes must have exactly the regions that the asset assigns them. Calling
 * onCreate again must leave both counts unchanged, so nothing is seeded twice.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import app.belvero.ru.havebeenin.database.DatabaseComponent;
import app.belvero.ru.havebeenin.ui.country.CountryActivity;
import app.belvero.ru.havebeenin.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static JSONArray list(String asset) throws Exception {
        // Reads the asset as a string, parses it as a JSON object and returns its "list" array.
        return new JSONObject(Utils.getStringFromAssets(RuntimeEnvironment.getApplication(), asset)).getJSONArray("list");
    }

    /**
     * Counts the asset entries whose "country_code" equals the code exactly, case included.
     */
    private static int regionsOf(JSONArray regions, String countryCode) throws Exception {
        int count = 0;
        for (int i = 0; i < regions.length(); i++) {
            if (regions.getJSONObject(i).getString("country_code").equals(countryCode)) count++;
        }
        return count;
    }

    @Test
    public void firstLaunchSeedsEveryCountryAndRegionAndListsThem() throws Exception {
        CountryActivity activity = Robo.start(CountryActivity.class, null);
        App app = (App) activity.getApplication();
        JSONArray countries = list("data/country.json");
        JSONArray regions = list("data/region.json");

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.countryList);
        Robo.waitFor(() -> list != null && list.getAdapter().getItemCount() == countries.length());

        DatabaseComponent db = App.getApplicationComponent(app).database();
        assertEquals(countries.length(), db.countryDao().getCount());
        assertEquals(regions.length(), db.regionDao().getCount());
        // regions are stored under their country's code
        for (String code : new String[]{"RU", "FR", "AD"}) {
            // Each sample code must have as many stored regions as the asset lists for it, so
            // regions are keyed by their country's code.
            assertEquals(regionsOf(regions, code),
                    db.regionDao().getRegionsByCountryCode(code).toBlocking().single().size());
        }

        // a later launch finds the tables full and seeds nothing
        app.onCreate();
        // Settling lets any seeding started by the repeated onCreate finish before counting, so
        // duplicates would show.
        Robo.settle();
        // The component is fetched again because onCreate may have replaced it.
        db = App.getApplicationComponent(app).database();
        assertEquals(countries.length(), db.countryDao().getCount());
        assertEquals(regions.length(), db.regionDao().getCount());
    }
}
