/*
 * Robolectric tests of VisitActivity. Each test seeds a visit and notes, opens the screen with the
 * visit under extra_visit, and drives it through toolbar menu items, note row clicks and results
 * fed back with receiveResult. Helpers turn the note list, TextViews and menu items into plain
 * values. The database component is read directly to check what was stored or removed. Robo.settle
 * or Robo.waitFor follows each action because loading, saving and photo copying finish
 * asynchronously.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.database.DatabaseComponent;
import app.belvero.ru.havebeenin.model.Note;
import app.belvero.ru.havebeenin.model.Photo;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.visit.VisitActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisitScreenTest {

    /**
     * Uses the database component the app gets from App, so reads made here see what the screens
     * wrote.
     */
    private static DatabaseComponent db() {
        return App.getApplicationComponent(RuntimeEnvironment.getApplication()).database();
    }

    /**
     * Returns the note texts top row first. Only rows the RecyclerView currently has as children
     * are counted.
     */
    private static String[] notes(VisitActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.visit_notes);
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) list.getChildAt(i).findViewById(R.id.noteItem_text)).getText().toString();
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Invalidating the menu and settling rebuilds it for the screen's current state. Otherwise the
     * item's visibility could still reflect the menu built before the last action.
     */
    private static boolean menuShows(VisitActivity activity, int id) throws Exception {
        activity.invalidateOptionsMenu();
        Robo.settle();
        return activity.getToolbar().getMenu().findItem(id).isVisible();
    }

    private static VisitActivity open(Visit visit) throws Exception {
        // The visit goes in under extra_visit, the same key the list screen puts on the intent it
        // starts. Settling lets the fields and notes load.
        VisitActivity activity = Robo.start(VisitActivity.class, new Intent().putExtra("extra_visit", visit));
        Robo.settle();
        return activity;
    }

    @Test
    public void theVisitShowsItsFieldsAndNotesAndEditsThem() throws Exception {
        Visit visit = Robo.addVisit(null, "France", "Spring").getParcelableExtra("extra_visit");
        db().noteDao().insertOrUpdateNote(Note.create(-1, visit.id(), 1000, "Louvre"));
        db().noteDao().insertOrUpdateNote(Note.create(-1, visit.id(), 2000, "Seine"));

        VisitActivity activity = open(visit);
        assertEquals("France-Spring", activity.getToolbar().getTitle().toString());
        assertTrue(text(activity, R.id.visit_dates).contains(" - "));
        // Seine has the larger third argument, 2000 against 1000, and it is shown first.
        assertArrayEquals(new String[]{"Seine", "Louvre"}, notes(activity));

        // a new note
        shadowOf(activity).clickMenuItem(R.id.menu_visit_addNote);
        Robo.settle();
        // A new note opens an empty editor whose menu hides delete, since no stored note exists
        // yet.
        assertEquals("", text(activity, R.id.noteAdd_text));
        assertFalse(menuShows(activity, R.id.menu_note_delete));
        ((TextView) activity.findViewById(R.id.noteAdd_text)).setText("Crepes");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        Robo.settle();
        assertEquals(activity.getString(R.string.message_success_note_add), ShadowToast.getTextOfLatestToast());
        // The added note appears after the existing notes in the shown list.
        assertArrayEquals(new String[]{"Seine", "Louvre", "Crepes"}, notes(activity));

        // a stored note: edited in place, then deleted
        ((RecyclerView) activity.findViewById(R.id.visit_notes)).getChildAt(0).performClick();
        Robo.settle();
        // Clicking a stored note fills the editor with its text and shows delete.
        assertEquals("Seine", text(activity, R.id.noteAdd_text));
        assertTrue(menuShows(activity, R.id.menu_note_delete));
        ((TextView) activity.findViewById(R.id.noteAdd_text)).setText("Seine by night");
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        Robo.settle();
        assertEquals(activity.getString(R.string.message_success_note_edit), ShadowToast.getTextOfLatestToast());
        // The edited note keeps its position. The stored count staying at 3 shows the note was
        // replaced rather than added again.
        assertArrayEquals(new String[]{"Seine by night", "Louvre", "Crepes"}, notes(activity));
        assertEquals(3, db().noteDao().getNotes(visit.id()).toBlocking().single().size());

        ((RecyclerView) activity.findViewById(R.id.visit_notes)).getChildAt(1).performClick();
        Robo.settle();
        // Row 1 is Louvre, so deleting it leaves the edited note and Crepes, both on screen and in
        // the database.
        shadowOf(activity).clickMenuItem(R.id.menu_note_delete);
        Robo.settle();
        assertEquals(activity.getString(R.string.message_success_note_delete), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{"Seine by night", "Crepes"}, notes(activity));
        assertEquals(2, db().noteDao().getNotes(visit.id()).toBlocking().single().size());

        // edit the visit
        shadowOf(activity).clickMenuItem(R.id.menu_visit_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitAddActivity.class.getName(), edit.getComponent().getClassName());
        // The OK result built from the edit intent carries France and Summer. The title follows
        // it, and a visit count of 1 shows the visit was updated rather than added again.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, Robo.addVisit(edit, "France", "Summer"));
        Robo.settle();
        assertEquals("France-Summer", activity.getToolbar().getTitle().toString());
        assertEquals(1, db().visitDao().getCount());
    }

    @Test
    public void aPickedPhotoIsCopiedAndStoredAndDeleteRemovesTheVisit() throws Exception {
        Visit visit = Robo.addVisit(null, "Japan", "Tokyo").getParcelableExtra("extra_visit");
        db().noteDao().insertOrUpdateNote(Note.create(-1, visit.id(), 1000, "Sushi"));
        VisitListActivity visits = Robo.start(VisitListActivity.class, null);
        RecyclerView list = (RecyclerView) visits.findViewById(R.id.fragmentVisitList_recycler);
        Robo.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(visits).getNextStartedActivity();
        // The visit is opened from the intent the list row started, so the screen gets the visit
        // exactly as the list passes it on.
        VisitActivity activity = open(opened.getParcelableExtra("extra_visit"));

        File picked = File.createTempFile("picked", ".jpg");
        // Four known bytes let the test check that the stored photo is a byte-for-byte copy of the
        // picked file.
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(activity).clickMenuItem(R.id.menu_visit_addPhoto);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picker result carries a file Uri. The copy and the insert finish later, hence the
        // wait on the photo DAO.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Robo.waitFor(() -> db().photoDao().getPhotos(visit.id()).toBlocking().single().size() == 1);
        Photo photo = db().photoDao().getPhotos(visit.id()).toBlocking().single().get(0);
        // The stored path lies under the app's external files directory, so the photo points at
        // the app's own copy, not the picked file.
        assertTrue(photo.path().startsWith(activity.getExternalFilesDir(null).getPath()));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(photo.path()).toPath()));
        Robo.waitFor(() -> activity.getString(R.string.visit_photo_added).equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(activity).clickMenuItem(R.id.menu_visit_delete);
        Robo.settle();
        // Deleting the visit finishes the screen and removes the visit together with its notes and
        // photos.
        assertTrue(activity.isFinishing());
        assertEquals(0, db().visitDao().getCount());
        assertTrue(db().noteDao().getNotes(visit.id()).toBlocking().single().isEmpty());
        List<Photo> photos = db().photoDao().getPhotos(visit.id()).toBlocking().single();
        assertTrue(photos.isEmpty());

        // The visit screen was started directly, so no result reaches the list by itself. A
        // cancelled result is fed back to make it reload, and it then shows the empty message.
        shadowOf(visits).receiveResult(opened, Activity.RESULT_CANCELED, null);
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(visits.getString(R.string.empty_list_visit), text(visits, R.id.message));
    }
}
