/*
 * Robolectric tests for drawer navigation and the settings and About screens. Starting on the
 * country screen, each drawer item is chosen from a fully opened drawer. Its screen must start
 * only after the drawer has slid shut, with clear-top and single-top flags. Choosing the current
 * screen's item starts nothing, and the mail item starts a chooser for a SENDTO intent. Settings
 * leads to About, which shows the version and opens the store page.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceFragment;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.ui.AboutActivity;
import app.belvero.ru.havebeenin.ui.country.CountryActivity;
import app.belvero.ru.havebeenin.ui.gallery.GalleryActivity;
import app.belvero.ru.havebeenin.ui.map.MapActivity;
import app.belvero.ru.havebeenin.ui.settings.SettingsActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Runs the drawer's slide frame by frame, as drawing the screen would. */
    private static void slide(CountryActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Sixty frames of 16 ms give about one second of simulated time, enough for the drawer to
        // finish sliding either way.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /**
     * Opens the drawer, runs the slide until it is fully open, then fires the item as a tap would,
     * which leaves the drawer closing.
     */
    private static void choose(CountryActivity activity, int itemId) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        slide(activity);
        // Choosing only from a fully open drawer keeps the test from passing on a tap that never
        // reached the menu.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void drawerOpensEachScreenOnceClosedAndMailsTheContact() throws Exception {
        CountryActivity activity = Robo.start(CountryActivity.class, null);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        assertTrue(navigation.getMenu().findItem(R.id.navMenu_countries).isChecked());

        int[] items = {R.id.navMenu_visits, R.id.navMenu_map, R.id.navMenu_gallery, R.id.navMenu_settings};
        Class<?>[] screens = {VisitListActivity.class, MapActivity.class, GalleryActivity.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            choose(activity, items[i]);
            // peek does not consume the intent, so a premature start would fail here, while a
            // deferred one is still found after the slide.
            assertNull("opens only once the drawer has closed", shadowOf(activity).peekNextStartedActivity());
            slide(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The flags must be exactly these two and no others.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
            assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        }

        // the current screen's item opens nothing
        choose(activity, R.id.navMenu_countries);
        // The drawer is given time to close, so any start deferred until then would have happened.
        slide(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        choose(activity, R.id.navMenu_mail);
        // The mail item needs no slide: its chooser is already started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of the mailto Uri is the address, which must equal the contacts
        // string resource.
        assertEquals(activity.getString(R.string.contacts_email), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void settingsReachAboutWhichShowsTheVersionAndOpensTheMarket() throws Exception {
        SettingsActivity settings = Robo.start(SettingsActivity.class, null);
        assertTrue(((NavigationView) settings.findViewById(R.id.navigation_view))
                .getMenu().findItem(R.id.navMenu_settings).isChecked());
        // The settings are a framework PreferenceFragment in R.id.content, so it is looked up
        // through getFragmentManager, not the support manager.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Position 0 is the first preference row, and clicking it must start AboutActivity.
        list.performItemClick(null, 0, 0);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robo.start(AboutActivity.class, about);
        assertEquals(activity.getString(R.string.about_contacts),
                ((TextView) activity.findViewById(R.id.about_contacts)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.about_version)).getText().toString().contains("0.8.4.48"));
        activity.findViewById(R.id.about_estimate).performClick();
        Robo.settle(); // the debounced click is enabled again on the next loop, for later tests too
        // The store Uri must name the app's package in the market scheme.
        assertEquals("market://details?id=app.belvero.ru.havebeenin",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
