/*
 * Shows the regions of one country, passed as a parcelable argument, as a list of names and a
 * web-view map loaded with the same regions. onCreateView sets the title to the country's name and
 * finds both views. onViewCreated then queries regions by the country's alphaTwo, fills the
 * adapter and starts the map load when results arrive. The options menu offers adding a visit,
 * which opens a separate activity for a result. It also offers sharing the map as a bitmap through
 * a chooser.
 */
package app.belvero.ru.havebeenin.ui.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.model.Region;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.ui.map.JsWebView;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;
import app.belvero.ru.havebeenin.util.Const;
import app.belvero.ru.havebeenin.util.Logger;
import app.belvero.ru.havebeenin.util.ShareUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RegionListFragment extends BaseFragment {

    /**
     * Both views are assigned in onCreateView and used later by onViewCreated, its subscription
     * and shareMap.
     */
    private JsWebView mMap;
    private RecyclerView mRecyclerView;

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .useBackNavigation(true)
                .build();
    }

    /**
     * Only the country goes into the arguments, and getCountry reads it back.
     */
    public static RegionListFragment newInstance(BaseFragment targetFragment, Country country) {
        RegionListFragment regionList = new RegionListFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("extra_country", country);
        regionList.setArguments(arg);
        return regionList;
    }

    private Country getCountry() {
        return getArguments().getParcelable("extra_country");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the fragment gets no onCreateOptionsMenu or onOptionsItemSelected calls.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.region_list_fragment, container, false);
        setTitleName(getCountry().name());

        mMap = (JsWebView) view.findViewById(R.id.regionList_map);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragmentList_regionList);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first leaves only the items from menu_region.
        menu.clear();
       inflater.inflate(R.menu.menu_region, menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_VISIT_ADD is the one used when opening the visit add screen.
        if(requestCode == Const.REQUEST_VISIT_ADD) {
            // A successful result is only logged; any other result code is ignored.
            if(resultCode == Activity.RESULT_OK) {
                Logger.d("add visit");
            }
        }
    }

    private void showVisitAddFragment() {
        Intent intent = new Intent(getActivity(), VisitAddActivity.class);
        startActivityForResult(intent, Const.REQUEST_VISIT_ADD);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add visit is handled here and returns true. Share starts sharing and then also goes to
        // the base class, whose return value is used, as for any other item.
        boolean status = true;
        if(item.getItemId() == R.id.menu_action_addVisit) {
            showVisitAddFragment();
        } else {
            if(item.getItemId() == R.id.menu_action_share) {
                shareMap();
            }
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    private void shareMap() {
            // The map's current bitmap becomes a share intent through ShareUtils and is wrapped in
            // a chooser titled Share Image.
            startActivity(
                    Intent.createChooser(
                            ShareUtils
                                    .createBitmapShare(getActivity(), mMap.getMapInBitmap())
                            , "Share Image"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The query uses the country's alphaTwo, and the same value is passed to the map when
        // results arrive.
        Observable<List<Region>> regionListObservable =
         App.getApplicationComponent(getActivity())
                .database().regionDao()
                .getRegionsByCountryCode(getCountry().alphaTwo());


        final RegionListAdapter adapter = new RegionListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Subscribes through bindUntilOnDestroy. Each emitted list replaces the adapter data and
        // reloads the map, so both show the same regions.
        bindUntilOnDestroy(regionListObservable)
                .subscribe(new Action1<List<Region>>() {
                    @Override
                    public void call(List<Region> regions) {
                         adapter.swapData(regions);
                         mMap.startLoadCountry(regions, getCountry().alphaTwo());
                    }
                });
    }
}
