/*
 * Robolectric tests for the country screen. The first waits for the country list, checks the map
 * page and its JavaScript bridge data, the first flag and name, the maps-app click with and
 * without a resolving activity, a newly added visit appearing in the map data, and sharing the map
 * image. The second starts with no active network, expects the offline message instead of the
 * list, then restores Wi-Fi, broadcasts the connectivity change and waits for the list to appear.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.ui.country.CountryActivity;
import app.belvero.ru.havebeenin.ui.map.WAICountry;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    /** The world map page as the map view loads it, and its bridge's data. */
    static String mapData(Activity activity, int mapId) throws Exception {
        // The WebView is looked up inside the view given by mapId, so the helper fits any screen
        // that holds the map.
        WebView web = (WebView) activity.findViewById(mapId).findViewById(R.id.customMap_webview);
        // The page loads asynchronously, so the helper polls until loadData has been called.
        Robo.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<div id=\"regions_div\""));
        assertTrue(shadowOf(web).getLastLoadData().data.contains("Android.ready()"));
        // once the page has loaded, it is zoomed to the screen
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        // The zoom arrives as a javascript: URL declaring a scale; Robolectric does not fire
        // onPageFinished itself, which is why the line above calls it.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:var scale = "));
        // The data the bridge named Android serves to the page; with no visits it holds only the
        // header row.
        return ((WAICountry) shadowOf(web).getJavascriptInterface("Android")).getArrayArea();
    }

    /**
     * Share sends the map's image. Robolectric's WebView takes no size from layout (its engine
     * sets the frame), so it gets one here.
     */
    static void assertSharesTheMap(Activity activity) {
        // Utils.viewToBitmap returns null for a zero-sized view, so a 320 by 200 frame is set
        // before sharing.
        activity.findViewById(R.id.customMap_webview).setRight(320);
        activity.findViewById(R.id.customMap_webview).setBottom(200);
        shadowOf(activity).clickMenuItem(R.id.menu_action_share);
        // The started activity is a chooser; the actual share intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A non-empty file at the stream Uri shows the PNG was written.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void countriesShowTheVisitedMapAndEveryCountryWithItsFlag() throws Exception {
        CountryActivity activity = Robo.start(CountryActivity.class, null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.countryList);
        // The list loads asynchronously; the test waits until it holds 249 rows.
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 249);
        assertEquals("[[\"Country\"]]", mapData(activity, R.id.countryList_map));
        Robo.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.itemCountry_flag)).getDrawable() != null);
        assertEquals("Aruba", ((TextView) list.getChildAt(0).findViewById(R.id.itemCountry_name)).getText().toString());

        // no maps app: a toast; with one: the geo intent
        list.getChildAt(1).performClick();
        // No activity resolves the geo intent yet, so the click only shows the no-app toast.
        assertEquals(activity.getString(R.string.toast_err_app_not), ShadowToast.getTextOfLatestToast());
        // Registering a fake maps activity for this exact intent makes the same click start it.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Afghanistan"));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps";
        maps.activityInfo.name = "maps.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(geo, maps);
        list.getChildAt(1).performClick();
        assertEquals(geo.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // add visit; the saved visit is drawn on the map
        shadowOf(activity).clickMenuItem(R.id.menu_action_addVisit);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitAddActivity.class.getName(), add.getComponent().getClassName());
        // Robo.addVisit returns a result for a visit to France; receiveResult hands it back as if
        // VisitAddActivity had finished.
        Intent saved = Robo.addVisit(add, "France", "Spring");
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, saved);
        Robo.settle();
        // After settling, the saved visit shows in the map data as a row after the header.
        assertEquals("[[\"Country\"],[\"France\"]]", mapData(activity, R.id.countryList_map));

        assertSharesTheMap(activity);
    }

    @Test
    public void offlineShowsTheMessageUntilTheNetworkReturns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as offline when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        CountryActivity activity = Robo.start(CountryActivity.class, null);
        TextView message = (TextView) activity.findViewById(R.id.message);
        assertNotNull(message);
        assertEquals(activity.getString(R.string.message_error_no_internet), message.getText().toString());
        // While offline the list view is not created at all.
        assertEquals(null, activity.findViewById(R.id.countryList));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast is what makes the activity swap the message for the list;
        // settle lets that run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Robo.settle();
        assertEquals(null, activity.findViewById(R.id.message));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.countryList);
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 249);
    }
}
