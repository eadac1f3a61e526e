/*
 * Checks that the map screen's data has a header row followed by each visited country's English
 * name in alphabetical order. It also checks the ad banner, that the add-visit action opens the
 * add-visit screen, and the map's share.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.belvero.ru.havebeenin.ui.map.MapActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void mapShowsTheVisitedCountriesWithTheBannerAddVisitAndShare() throws Exception {
        Robo.addVisit(null, "Japan", "");
        // This visit is entered with a Russian country name, yet the map data below lists
        // "Germany", before "Japan" though Japan was added first.
        Robo.addVisit(null, "Германия", "Winter");

        MapActivity activity = Robo.start(MapActivity.class, null);
        assertEquals("[[\"Country\"],[\"Germany\"],[\"Japan\"]]", CountryTest.mapData(activity, R.id.jsMap));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        shadowOf(activity).clickMenuItem(R.id.menu_action_addVisit);
        assertEquals(VisitAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CountryTest.assertSharesTheMap(activity);
    }
}
