/*
 * Robolectric tests for the gallery grid and the full-screen photo viewer. Each test creates a
 * Chile visit with three photos and a Peru visit with two. It does so through the add-visit screen
 * and the visit screen's pick-photo flow, then starts GalleryActivity. It waits on the main looper
 * until the grid adapter holds seven items: one header per visit plus five photos. From there the
 * tests check the header and photo spans and the section titles. They also check the intent that
 * opens the viewer, that the grid survives being replaced and restored, and the viewer's paging,
 * toolbar toggle and share.
 */
package app.belvero.ru.havebeenin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.model.Photo;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.gallery.GalleryActivity;
import app.belvero.ru.havebeenin.ui.gallery.GalleryViewerActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitActivity;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Adds photos to the visit as its screen does: picked, then copied into the app. */
    private static void addPhotos(Visit visit, int count) throws Exception {
        // The visit goes in under the "extra_visit" key, the same key under which Robo.addVisit's
        // result intent carries the saved visit.
        VisitActivity activity = Robo.start(VisitActivity.class, new Intent().putExtra("extra_visit", visit));
        for (int i = 0; i < count; i++) {
            File picked = File.createTempFile("picked", ".jpg");
            // Each picked file holds the single byte i, so the files added in one call differ in
            // content.
            Files.write(picked.toPath(), new byte[]{(byte) i});
            // The menu click starts a picker intent; the test then answers it with RESULT_OK and a
            // file Uri, as a picker app would.
            shadowOf(activity).clickMenuItem(R.id.menu_visit_addPhoto);
            Intent pick = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // The copy runs off the main thread, so it must finish and deliver before the next
            // photo is picked.
            Robo.settle();
            Thread.sleep(5); // photos are named by their time
        }
    }

    /**
     * Chile is added first, with three photos, and Peru second, with two; addVisit's short sleep
     * keeps their creation times apart, which fixes their order in the grid.
     */
    private static GalleryActivity galleryOfTwoVisits() throws Exception {
        addPhotos(Robo.addVisit(null, "Chile", "Andes").getParcelableExtra("extra_visit"), 3);
        // Peru's visit name is empty, which is why its section title below starts with a space.
        addPhotos(Robo.addVisit(null, "Peru", "").getParcelableExtra("extra_visit"), 2);
        return Robo.start(GalleryActivity.class, null);
    }

    @Test
    public void photosAreGroupedByVisitUnderTitlesAcrossTheRow() throws Exception {
        GalleryActivity activity = galleryOfTwoVisits();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.fragment_gallery_recycler);
        // Seven items are two section headers plus 3 + 2 photos.
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(4, layout.getSpanCount());
        // Headers take all 4 spans so each fills a row, and photos take 1: position 0 is Chile's
        // header, 1–3 its photos, 4 Peru's header, 5–6 its photos.
        int[] spans = {4, 1, 1, 1, 4, 1, 1};
        for (int i = 0; i < spans.length; i++) {
            assertEquals("span of row " + i, spans[i], layout.getSpanSizeLookup().getSpanSize(i));
        }
        assertEquals("Andes (Chile)", ((TextView) grid.getChildAt(0).findViewById(R.id.section_text)).getText().toString());
        assertEquals(" (Peru)", ((TextView) grid.getChildAt(4).findViewById(R.id.section_text)).getText().toString());

        // Child index 6 is the last Peru photo; this relies on all seven items being laid out, so
        // child index equals adapter position.
        grid.getChildAt(6).findViewById(R.id.gallery_item_img).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryViewerActivity.class.getName(), viewer.getComponent().getClassName());
        List<Photo> photos = viewer.getParcelableArrayListExtra(GalleryViewerActivity.EXTRA_SOURCE);
        // The viewer receives only photos, not headers, so 5 items; grid position 6 minus the two
        // headers before it gives start index 4.
        assertEquals(5, photos.size());
        assertEquals(4, viewer.getIntExtra(GalleryViewerActivity.EXTRA_START, -1));
        // The photo at index 4 must belong to the Peru visit, so the list passed to the viewer
        // follows the grid's order.
        assertEquals("Peru", App.getApplicationComponent(activity).database().visitDao()
                .getVisitById(photos.get(4).visitId()).toBlocking().single().country().name());
    }

    @Test
    public void theGalleryComesBackWholeAfterAnotherScreenStoodOverIt() throws Exception {
        GalleryActivity activity = galleryOfTwoVisits();
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (int i = 0; i < 2; i++) {
            // The replace goes on the back stack so that popping restores the gallery fragment and
            // rebuilds its view; executePendingTransactions applies it at once rather than on a
            // later loop.
            fragments.beginTransaction().replace(R.id.content, new Fragment()).addToBackStack(null).commit();
            fragments.executePendingTransactions();
            Robo.settle(); // the second time, the photos arrive while the gallery's view is gone
            fragments.popBackStackImmediate();
        }
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.fragment_gallery_recycler);
        // After both rounds the grid must again hold all seven items with the same header and
        // photo spans, not an empty or partial grid.
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        int[] spans = {4, 1, 1, 1, 4, 1, 1};
        for (int i = 0; i < spans.length; i++) {
            assertEquals("span of row " + i, spans[i], layout.getSpanSizeLookup().getSpanSize(i));
        }
    }

    @Test
    public void withNoPhotosTheGridIsEmpty() throws Exception {
        // No visits are added in this test, so there are no photos to show.
        GalleryActivity activity = Robo.start(GalleryActivity.class, null);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.fragment_gallery_recycler);
        // Either outcome is accepted: no adapter set yet, or an adapter with zero items.
        assertTrue(grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theViewerPagesThroughThePhotosAndSharesTheCurrentOne() throws Exception {
        GalleryActivity gallery = galleryOfTwoVisits();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.fragment_gallery_recycler);
        Robo.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        // Child 2 is Chile's second photo (position 0 is its header), so the viewer opens at index
        // 1, shown 1-based as "2 of 5".
        grid.getChildAt(2).findViewById(R.id.gallery_item_img).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        List<Photo> photos = open.getParcelableArrayListExtra(GalleryViewerActivity.EXTRA_SOURCE);

        GalleryViewerActivity activity = Robo.start(GalleryViewerActivity.class, open);
        assertEquals("2 of 5", activity.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_gallery_viewpager);
        // Moving to index 3 must update the title to the 1-based "4 of 5".
        pager.setCurrentItem(3);
        Robo.settle();
        assertEquals("4 of 5", activity.getSupportActionBar().getTitle().toString());

        boolean shown = activity.getSupportActionBar().isShowing();
        pager.getChildAt(0).findViewById(R.id.gallery_viewer_img).performClick();
        boolean afterTap = activity.getSupportActionBar().isShowing();
        pager.getChildAt(0).findViewById(R.id.gallery_viewer_img).performClick();
        assertNotEquals(afterTap, activity.getSupportActionBar().isShowing());
        assertTrue(shown);

        shadowOf(activity).clickMenuItem(R.id.menu_gallery_share);
        // The share starts a chooser, which carries the real send intent under EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the photo at index 3, the page currently shown.
        assertEquals(photos.get(3).path(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}
