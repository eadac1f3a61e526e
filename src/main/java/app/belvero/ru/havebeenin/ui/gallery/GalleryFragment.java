/*
 * Shows photos in a four-column grid with one titled section per visit id from the photo store's
 * grouping query. Each emitted id list is expanded into per-visit photo lists, and empty lists are
 * dropped. Each remaining list is joined with its visit to form a GalleryItem. As items arrive,
 * their photos are appended to one shared SimpleAdapter and a section header is recorded at the
 * running photo count; the grid is then given a sectioned adapter over every section so far. Views
 * are bound in onCreateView before onViewCreated builds the grid, and onDestroyView unsubscribes
 * before unbinding.
 */
package app.belvero.ru.havebeenin.ui.gallery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.database.dao.PhotoDao;
import app.belvero.ru.havebeenin.database.dao.VisitDao;
import app.belvero.ru.havebeenin.model.Photo;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.ui.gallery.adapter.SectionedGridRecyclerViewAdapter;
import app.belvero.ru.havebeenin.ui.gallery.adapter.SimpleAdapter;
import app.belvero.ru.havebeenin.util.CollectionUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class GalleryFragment extends BaseFragment
{

    @Bind(R.id.fragment_gallery_recycler)
    RecyclerView recyclerView;

    @Bind(R.id.adView)
    AdView mAdView;
    /**
     * Running total of photos already added to the current view's adapter, so it is the adapter
     * index where the next section starts.
     */
    int count = 0;
    Subscription subscription;

    /**
     * The gallery screen turns off back navigation and reports itself under the ga_gallery screen
     * name.
     */
    @Override protected BaseFragment.ConfigSpec getConfigSpec()
    {
        return BaseFragment.ConfigSpec.builder().useBackNavigation(false).screenName(R.string.ga_gallery).build();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.gallery_fragment, container, false);
        // Binding must come before initAd and onViewCreated, because both read the bound fields.
        ButterKnife.bind(this, rootView);
        initAd(mAdView);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    /**
     * Each group emitted from the photo query becomes one section; the adapter and section list
     * only grow while the view lives.
     */
    private void initRecyclerView()
    {
        // Reset because each new view starts with an empty adapter; without the reset, section
        // offsets would continue from the previous view's total.
        count = 0;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        SimpleAdapter adapter = new SimpleAdapter(this.getActivity());
        final List<SectionedGridRecyclerViewAdapter.Section> sections = new ArrayList<>();

        VisitDao visitDao = getAppComponent().database().visitDao();
        PhotoDao photoDao = getAppComponent().database().photoDao();

        Observable<List<Long>> observableListGroup = photoDao.getGroupPhotoByVisitId();
        // The first flatMap splits each emitted id list into single ids, and the second replaces
        // each id with that visit's photo list.
        Observable<GalleryItem> observableItems = observableListGroup.flatMap(visitIds -> Observable.from(visitIds.toArray(new Long[visitIds.size()]))).flatMap(
                visitId -> photoDao.getPhotos(visitId)).filter(photos -> !photos.isEmpty()).flatMap(photos -> {
            // The first photo's visit id identifies the whole group; a visit whose photos are gone
            // by now is skipped above.
            long visitId = CollectionUtils.first(photos, null).visitId();
            Observable<Visit> visitObservable = visitDao.getVisitById(visitId);
            return visitObservable.map(visit -> {
                String title = null;
                // When the lookup emits a null visit, the group still gets a section, titled with
                // a fixed literal instead of the visit's gallery title.
                if (visit != null) {
                    title = visit.getGalleryTitle();
                } else {
                    title = "uncnown";
                }
                return new GalleryItem(photos, title);
            });
        });

        // Subscription ends with the view, in onDestroyView, and a new view subscribes again.
        subscription = getBaseActivity().getTaskManager().bindUntilOnDestroy(observableItems).subscribe(item ->
         {
                adapter.addItems(item.photos);
                // The offset is the count before this group's photos are added. For example,
                // groups of 3 and then 5 photos give sections at 0 and 3 and leave count at 8.
                sections.add(new SectionedGridRecyclerViewAdapter.Section(count, item.title));
                count += item.photos.size();
                // The array is sized to the list, so toArray fills it instead of allocating a new
                // one.
                SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
                // A fresh sectioned adapter wraps the same SimpleAdapter with the full section
                // list on every item, so the grid shows all groups received so far.
                SectionedGridRecyclerViewAdapter sectionedAdapter = new SectionedGridRecyclerViewAdapter(getActivity(),
                        R.layout.gallery_section, R.id.section_text, recyclerView, adapter);
                sectionedAdapter.setSections(sections.toArray(dummy));
                recyclerView.setAdapter(sectionedAdapter);
            });
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        // Unsubscribing first stops further items from touching recyclerView before unbind nulls
        // it.
        subscription.unsubscribe();
        ButterKnife.unbind(this);
    }

    /**
     * Pairs one visit's non-empty photo list with its section title for the subscriber.
     */
    class GalleryItem {
        List<Photo> photos;
        String title;

        public GalleryItem(List<Photo> photos, String title)
        {
            this.photos = photos;
            this.title = title;
        }
    }
}
