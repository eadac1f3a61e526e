/*
 * Robolectric tests of the visit list screen. Each test seeds visits and notes through
 * Robo.addVisit or the app's DAOs, starts VisitListActivity, and waits for the RecyclerView to
 * bind its rows before checking their text, visibility and flag images. Clicks are checked through
 * the intents Robolectric records, and results are fed back with receiveResult, which makes the
 * list reload from the database. Each test assumes it starts with no stored visits.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.model.Note;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.visit.VisitActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitListTest {

    /**
     * Reads the text of a TextView inside one list row, so the row assertions can compare plain
     * strings.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withNoVisitsTheEmptyMessageShows() throws Exception {
        // No intent is passed, and with nothing stored the list shows its empty container, whose
        // message must be the empty-list string.
        VisitListActivity activity = Robo.start(VisitListActivity.class, null);
        TextView message = (TextView) activity.findViewById(R.id.empty_conteiner).findViewById(R.id.message);
        assertEquals(activity.getString(R.string.empty_list_visit), message.getText().toString());
    }

    @Test
    public void visitsShowNewestFirstAndOpenTheirScreens() throws Exception {
        // The stored visit comes back under extra_visit. France is added before Japan, so Japan is
        // the newer visit.
        Visit france = Robo.addVisit(null, "France", "Spring").getParcelableExtra("extra_visit");
        Robo.addVisit(null, "Japan", "");
        // The note is written straight to the note DAO for France, so France's row must count one
        // note and no photos.
        App.getApplicationComponent(org.robolectric.RuntimeEnvironment.getApplication())
                .database().noteDao().insertOrUpdateNote(Note.create(-1, france.id(), 1, "Paris"));

        VisitListActivity activity = Robo.start(VisitListActivity.class, null);
        assertEquals(activity.getString(R.string.fragment_visitList), activity.getToolbar().getTitle().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragmentVisitList_recycler);
        // Rows bind asynchronously, so the test polls for both of them. Newest first puts Japan at
        // index 0.
        Robo.waitFor(() -> list.getChildCount() == 2);
        View japan = list.getChildAt(0);
        View first = list.getChildAt(1);
        assertEquals("Japan", text(japan, R.id.itemVisit_countryName));
        // Japan was added with an empty name, so its name view is hidden rather than shown blank.
        assertEquals(View.GONE, japan.findViewById(R.id.itemVisit_name).getVisibility());
        assertEquals("France", text(first, R.id.itemVisit_countryName));
        assertEquals("Spring", text(first, R.id.itemVisit_name));
        assertEquals(View.GONE, first.findViewById(R.id.itemVisit_desc).getVisibility());
        assertEquals("1", text(first, R.id.itemVisit_noteCount));
        assertEquals("0", text(first, R.id.itemVisit_photoCount));
        String day = app.belvero.ru.havebeenin.util.DateUtils.sdfFullDate.format(france.startDate());
        // Both ends of the range format to France's start day, so the same day appears twice,
        // joined by a spaced hyphen.
        assertEquals(day + " - " + day, text(first, R.id.itemVisit_dateVisit));
        Robo.waitFor(() -> ((ImageView) first.findViewById(R.id.itemVisit_flag)).getDrawable() != null);

        first.performClick();
        // The click only records the started intent. That intent must target VisitActivity and
        // carry the clicked visit's id.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(france.id(), ((Visit) open.getParcelableExtra("extra_visit")).id());

        activity.findViewById(R.id.fragmentVisitList_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitAddActivity.class.getName(), add.getComponent().getClassName());
        // An OK result built by Robo.addVisit stores Chile. The list reloads, and as the newest
        // visit Chile goes on top.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, Robo.addVisit(add, "Chile", "Andes"));
        Robo.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Chile", text(list.getChildAt(0), R.id.itemVisit_countryName));
    }

    @Test
    public void aVisitWhoseCountryIsNotKnownShowsNoOtherVisitsCountry() throws Exception {
        Robo.addVisit(null, "France", "Spring");
        VisitListActivity activity = Robo.start(VisitListActivity.class, null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragmentVisitList_recycler);
        // Waiting for France's flag means a row has already shown a country before the next visit
        // is added.
        Robo.waitFor(() -> list.getChildCount() == 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.itemVisit_flag)).getDrawable() != null);
        long now = System.currentTimeMillis();
        // The visit goes straight into the DAO, so the list does not show it until something makes
        // it reload.
        App.getApplicationComponent(activity).database().visitDao()
                .insertOrUpdateVisit(Visit.create(-1, "999", now, now, now, "", "Autumn", null, "", 0, 0));

        // the user opens the add screen and backs out, and the list reloads
        activity.findViewById(R.id.fragmentVisitList_add).performClick();
        // Even a cancelled result from the add screen makes the list reload, and that is how the
        // inserted visit appears.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Robo.waitFor(() -> list.getChildCount() == 2);
        View unknown = list.getChildAt(0);
        assertEquals("", text(unknown, R.id.itemVisit_countryName));
        // The row at index 0 has an empty name and no flag, so it kept none of France's values.
        assertNull(((ImageView) unknown.findViewById(R.id.itemVisit_flag)).getDrawable());
        assertEquals("France", text(list.getChildAt(1), R.id.itemVisit_countryName));

        unknown.performClick();
        VisitActivity screen = Robo.start(VisitActivity.class, shadowOf(activity).getNextStartedActivity());
        // The country shows no name here, so the title is the visit name alone, not the
        // country-name form seen in VisitScreenTest.
        assertEquals("Autumn", screen.getToolbar().getTitle().toString());
    }
}
