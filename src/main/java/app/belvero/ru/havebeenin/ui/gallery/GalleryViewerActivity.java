/*
 * Full-screen pager over a list of photos passed in the launching intent, opened at a chosen
 * index. The static start methods pack the photos as a parcelable list plus a start position.
 * onCreate reads them back and hands them to an inner PagerAdapter, which inflates one image page
 * per photo and loads the image with Glide. When the pager makes a page primary, the adapter
 * records that photo's file, refreshes the menu so Share can appear, and sets the action bar title
 * from the one-based position and the list size. Tapping any image toggles the action bar together
 * with the shared full-screen flag.
 */
package app.belvero.ru.havebeenin.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Photo;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;
import app.belvero.ru.havebeenin.util.ShareUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryViewerActivity extends BaseActivity {

    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_START = "start";

    /**
     * Pages kept alive on each side of the current one, so nearby photos need no reload when the
     * user swipes back.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    private ViewPager mViewPager;
    private List<Photo> mImagesList;
    /**
     * Starts false, as the action bar is shown at start, so the first tap hides it.
     */
    protected boolean mIsFullScreen;
    private File mCurrentImageFile;

    public static void start(Context context, Photo image) {
        ArrayList<Photo> photos = new ArrayList<>(1);
        photos.add(image);
        startViewer(context, photos, 0);
    }

    public static void start(Context context, List<Photo> images, int startPos) {
        // Copied into an ArrayList because the intent extra needs that type, which also means
        // Photo must be Parcelable.
        ArrayList<Photo> photos = new ArrayList<>(images);
        startViewer(context, photos, startPos);
    }

    private static void startViewer(Context context, ArrayList<Photo> images, int startPos) {
        Intent intent = new Intent(context, GalleryViewerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SOURCE, images);
        intent.putExtra(EXTRA_START, startPos);
        context.startActivity(intent);
    }

    @Override protected BaseActivity.ConfigSpec getConfigSpec() {
        return BaseActivity.ConfigSpec.builder().layoutResId(R.layout.gallery_viewer_activity).useBackNavigation(true)
                .useOverlayToolbar(true).usesNetwork(false).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set before setupViewPager, since the adapter's count and its pages read this
        // list.
        mImagesList = getIntent().getParcelableArrayListExtra(EXTRA_SOURCE);
        mIsFullScreen = false;

        mViewPager = (ViewPager) findViewById(R.id.activity_gallery_viewpager);
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        setupViewPager();
    }

    private void setupViewPager() {
        FullScreenImageAdapter pagerAdapter = new FullScreenImageAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // Defaults to 0 when the extra is absent.
        mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_START, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Share stays hidden until a page has been made primary and set the current file, which
        // prepares the menu again.
        menu.findItem(R.id.menu_gallery_share).setVisible(mCurrentImageFile != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.menu_gallery_share) {
            // The menu item is visible only once mCurrentImageFile is set, so the file passed here
            // comes from the current primary page.
            ShareUtils.shareImage(this, mCurrentImageFile);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    class FullScreenImageAdapter extends PagerAdapter {

        private int currentPosition;

        public FullScreenImageAdapter() {
            // -1 matches no page, so the first setPrimaryItem call always records the file and
            // sets the title.
            currentPosition = -1;
        }

        @Override public int getCount() { return mImagesList.size(); }

        /**
         * Every page root is the object returned by instantiateItem, so identity comparison
         * suffices.
         */
        @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            Photo photo = mImagesList.get(position);
            // Inflated without attaching, so the layout params come from the container, then added
            // by hand, because PagerAdapter leaves adding the page to the adapter.
            View viewLayout = LayoutInflater.from(GalleryViewerActivity.this).inflate(R.layout.gallery_viewer_item, container, false);
            ProgressBar progressBarView = (ProgressBar) viewLayout.findViewById(R.id.progress_view);
            ImageView imageView = (ImageView) viewLayout.findViewById(R.id.gallery_viewer_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The flag belongs to the activity, so a toggle on any page affects the next
                    // tap on every page.
                    mIsFullScreen = !mIsFullScreen;
                    if(mIsFullScreen) {
                        getSupportActionBar().hide();
                    } else {
                        getSupportActionBar().show();
                    }
                }
            });
            // Glide loads the photo path asynchronously into the view.
            Glide.with(GalleryViewerActivity.this).load(photo.path()).into(imageView);
            container.addView(viewLayout);
            // The page view itself is the key object, matched by isViewFromObject and removed in
            // destroyItem.
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void setImageCurrentFile(int position) {
            Photo photo = mImagesList.get(position);
            // Only the path is turned into a File here; the file is not opened or checked.
            mCurrentImageFile = new File(photo.path());
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (currentPosition != position) {
                //отслеживаем смену страниц, чтобы не делать лишних телодвижений
                currentPosition = position;
                setImageCurrentFile(position);
                supportInvalidateOptionsMenu();
                // For position 0 in a list of 5 photos, the format string gets the arguments "1"
                // and "5".
                getSupportActionBar().setTitle(getString(R.string.photo_viewer_title, String.valueOf(position + 1), String.valueOf(mImagesList.size())));
            }
        }
    }
}
