/*
 * Robolectric tests for regions. For France and then Japan, the region list screen must list
 * exactly the regions the DAO returns for that country's code. Its map WebView must load in
 * provinces mode, with a JavaScript bridge named "Android" that exposes the code and the region
 * data. The second test reads every region while another readable handle is held open, then checks
 * that this handle still answers queries.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.model.Region;
import app.belvero.ru.havebeenin.ui.country.CountryActivity;
import app.belvero.ru.havebeenin.ui.map.WAIRegion;
import app.belvero.ru.havebeenin.ui.region.RegionListFragment;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionTest {

    @Test
    public void regionsOfACountryAreListedAndMapped() throws Exception {
        CountryActivity activity = Robo.start(CountryActivity.class, null);
        // Both countries reuse one activity, each replacing the content fragment in turn.
        for (String name : new String[]{"France", "Japan"}) {
            Country country = App.getApplicationComponent(activity).database().countryDao()
                    .getCountry(name).toBlocking().single();
            List<Region> regions = App.getApplicationComponent(activity).database().regionDao()
                    .getRegionsByCountryCode(country.alphaTwo()).toBlocking().single();
            // Requiring more than ten regions makes an empty or partly seeded table fail here.
            assertTrue(regions.size() > 10);

            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, RegionListFragment.newInstance(null, country)).commit();
            Robo.settle();
            assertEquals(name, activity.getToolbar().getTitle().toString());
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragmentList_regionList);
            // The list fills asynchronously, so the test waits until its count equals the DAO's.
            Robo.waitFor(() -> list.getAdapter().getItemCount() == regions.size());

            WebView web = (WebView) activity.findViewById(R.id.regionList_map).findViewById(R.id.customMap_webview);
            // The map's HTML is loaded asynchronously, so the test waits for load data to appear.
            Robo.waitFor(() -> shadowOf(web).getLastLoadData() != null);
            assertTrue(shadowOf(web).getLastLoadData().data.contains("resolution: 'provinces'"));
            WAIRegion bridge = (WAIRegion) shadowOf(web).getJavascriptInterface("Android");
            assertEquals(country.alphaTwo(), bridge.getCountryCode());
            JSONArray data = new JSONArray(bridge.getArrayData());
            assertEquals(regions.size() + 1, data.length());
            assertEquals(regions.get(0).code(), data.getJSONArray(1).getString(0));
        }

        shadowOf(activity).clickMenuItem(R.id.menu_action_addVisit);
        assertEquals(VisitAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CountryTest.assertSharesTheMap(activity);
    }

    @Test
    public void readingAllRegionsLeavesTheSharedDatabaseOpenForOtherQueries() throws Exception {
        AppComponent app = App.getApplicationComponent(Robo.start(CountryActivity.class, null));
        // The handle is opened before the region read and kept, so the read runs while another
        // user holds the database.
        SQLiteDatabase inUse = app.getDbHelper().getReadableDatabase(); // as another query holds it
        assertEquals(3715, app.database().regionDao().getRegions().toBlocking().single().size());
        assertEquals(249, DatabaseUtils.queryNumEntries(inUse, "countries"));
    }
}
