/*
 * Robolectric tests for the add-visit screen. The country field must suggest names in the script
 * of the typed text, and a Russian name must be saved as the same country as its English one.
 * Dates picked in the dialogs must be shown in the form and stored. A country not in the list is
 * refused with a toast, and an end date before the start is stored as 0. Opening the screen with a
 * saved visit, even after recreation, edits that row in place with the same id rather than adding
 * another.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.belvero.ru.havebeenin.database.dao.VisitDao;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitAddFragment;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitAddTest {

    private static VisitDao visits() {
        // Returns the visit DAO of the running application, which the screens under test write to.
        return App.getApplicationComponent(RuntimeEnvironment.getApplication()).database().visitDao();
    }

    /**
     * Runs the adapter's filter on the typed text; Android filters off the main thread and
     * publishes on the main looper, hence the settle before the items are read as strings.
     */
    private static List<String> suggest(AutoCompleteTextView view, String typed) throws Exception {
        ((android.widget.Filterable) view.getAdapter()).getFilter().filter(typed);
        Robo.settle();
        ListAdapter adapter = view.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add((String) adapter.getItem(i));
        return names;
    }

    /**
     * Clicking the field shows a DatePickerDialog under the given tag in the framework fragment
     * manager; month is a zero-based Calendar constant, and pressing the dialog's OK button
     * applies the chosen day.
     */
    private static void pickDate(Activity activity, int field, String tag, int year, int month, int day) throws Exception {
        activity.findViewById(field).performClick();
        Robo.settle();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(tag);
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        Robo.settle();
    }

    @Test
    public void aVisitIsSavedWithItsCountryDatesAndFields() throws Exception {
        VisitAddActivity activity = Robo.start(VisitAddActivity.class, null);
        AutoCompleteTextView country = (AutoCompleteTextView) activity.findViewById(R.id.visitAdd_countryAutoComplete);
        // "ranc" inside "France" and uppercase "ФРАН" matching "Франция" show that suggestions
        // match any part of a name, ignoring case; the Latin query must not bring up the Russian
        // name.
        assertTrue(suggest(country, "ranc").contains("France"));
        assertTrue(suggest(country, "ФРАН").contains("Франция"));
        assertFalse(suggest(country, "ranc").contains("Франция"));

        country.setText("Франция");
        pickDate(activity, R.id.visitAdd_start, "DatepickerdialogStart", 2020, Calendar.MAY, 3);
        pickDate(activity, R.id.visitAdd_end, "DatepickerdialogEnd", 2020, Calendar.MAY, 9);
        // Dates are shown as two-digit day, month and four-digit year separated by spaces, with
        // the zero-based Calendar.MAY displayed as 05.
        assertEquals("03 05 2020", ((TextView) activity.findViewById(R.id.visitAdd_start)).getText().toString());
        assertEquals("09 05 2020", ((TextView) activity.findViewById(R.id.visitAdd_end)).getText().toString());
        ((TextView) activity.findViewById(R.id.visitAdd_name)).setText("Spring");
        ((TextView) activity.findViewById(R.id.visitAdd_cityName)).setText("Lyon");
        ((TextView) activity.findViewById(R.id.visitAdd_desc)).setText("Rivers");
        shadowOf(activity).clickMenuItem(R.id.action_submit);

        // The submit finishes the screen with RESULT_OK right away, so no settle is needed before
        // reading the result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Visit result = shadowOf(activity).getResultIntent().getParcelableExtra("extra_visit");
        // This is the only visit stored in the test, so it is at index 0, and its id must match
        // the visit returned to the caller.
        Visit stored = visits().getVisits().toBlocking().single().get(0);
        assertEquals(stored.id(), result.id());
        assertEquals("France", stored.country().name());
        assertEquals("Spring", stored.name());
        assertEquals("Lyon", stored.cityName());
        assertEquals("Rivers", stored.desc());
        Calendar date = Calendar.getInstance();
        // Dates are stored as epoch milliseconds and read back here in the default time zone.
        date.setTimeInMillis(stored.startDate());
        assertEquals(3, date.get(Calendar.DAY_OF_MONTH));
        date.setTimeInMillis(stored.endDate());
        assertEquals(9, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MAY, date.get(Calendar.MONTH));
    }

    @Test
    public void anUnknownCountryIsRefusedAndAnEndBeforeTheStartIsStoredAsZero() throws Exception {
        VisitAddActivity activity = Robo.start(VisitAddActivity.class, null);
        ((TextView) activity.findViewById(R.id.visitAdd_countryAutoComplete)).setText("Atlantis");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        // "Atlantis" matches no country, so the save-error toast is shown, the screen stays open
        // and no row is written.
        assertEquals(activity.getString(R.string.visitAdd_save_err), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, visits().getCount());

        ((TextView) activity.findViewById(R.id.visitAdd_countryAutoComplete)).setText("Chile");
        pickDate(activity, R.id.visitAdd_start, "DatepickerdialogStart", 2021, Calendar.MARCH, 10);
        pickDate(activity, R.id.visitAdd_end, "DatepickerdialogEnd", 2021, Calendar.MARCH, 1);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        // Index 0 is the only visit, since the Atlantis attempt stored nothing.
        assertEquals(0, visits().getVisits().toBlocking().single().get(0).endDate());
    }

    @Test
    public void editingAVisitUpdatesItsRowAndKeepsItsId() throws Exception {
        Visit saved = Robo.addVisit(null, "Chile", "Andes").getParcelableExtra("extra_visit");
        // Passing the saved visit under "extra_visit" opens the form to edit that visit.
        Intent edit = new Intent().putExtra("extra_visit", saved);

        ActivityController<VisitAddActivity> screen = Robolectric.buildActivity(VisitAddActivity.class, edit).setup();
        screen.recreate(); // the screen is turned
        Robo.settle();
        VisitAddActivity activity = screen.get();
        // After recreation there must be exactly one VisitAddFragment, not one restored from saved
        // state plus a fresh one, and it must show the saved fields.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof VisitAddFragment).count());
        assertEquals("Chile", ((TextView) activity.findViewById(R.id.visitAdd_countryAutoComplete)).getText().toString());
        assertEquals("Andes", ((TextView) activity.findViewById(R.id.visitAdd_name)).getText().toString());
        ((TextView) activity.findViewById(R.id.visitAdd_name)).setText("Patagonia");
        shadowOf(activity).clickMenuItem(R.id.action_submit);

        // An edit shows the edit-success toast rather than the save message.
        assertEquals(activity.getString(R.string.visitAdd_edit_success), ShadowToast.getTextOfLatestToast());
        Visit result = shadowOf(activity).getResultIntent().getParcelableExtra("extra_visit");
        assertEquals(saved.id(), result.id());
        List<Visit> stored = visits().getVisits().toBlocking().single();
        // Still one row, with the original id and the new name, so the edit updated the row
        // instead of inserting another.
        assertEquals(1, stored.size());
        assertEquals(saved.id(), stored.get(0).id());
        assertEquals("Patagonia", stored.get(0).name());
    }
}
