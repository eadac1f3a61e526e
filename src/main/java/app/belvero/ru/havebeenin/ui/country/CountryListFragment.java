/*
 * Shows a map web view of visited countries next to a list of all countries. Once the view exists,
 * two database observables feed the adapter with every country and the map with the visited ones.
 * Tapping a row opens that country in an external maps app. The menu either opens the add-visit
 * screen, whose OK result reloads the map, or shares a bitmap of the map.
 */
package app.belvero.ru.havebeenin.ui.country;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Toast;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.database.DatabaseComponent;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.ui.base.TaskManager;
import app.belvero.ru.havebeenin.ui.map.JsWebView;
import app.belvero.ru.havebeenin.ui.util.SimpleDividerItemDecoration;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;
import app.belvero.ru.havebeenin.util.Const;
import app.belvero.ru.havebeenin.util.Logger;
import app.belvero.ru.havebeenin.util.ShareUtils;

import com.avocarrot.androidsdk.AvocarrotInstreamRecyclerView;

import java.util.List;

import rx.Observable;

public class CountryListFragment extends BaseFragment {

    private CountryListAdapter mAdapter;
    private JsWebView mMap;
    private RecyclerView recyclerView;

    public CountryListFragment() {
    }

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .useBackNavigation(false)
                .screenName(R.string.ga_countryList)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_list_fragment, container, false);
        mMap = (JsWebView) view.findViewById(R.id.countryList_map);
        mMap.setBackgroundWebView(R.color.chart_color_background);
        recyclerView = (RecyclerView) view.findViewById(R.id.countryList);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(getString(R.string.app_name));

        mAdapter = new CountryListAdapter();
        mAdapter.setOnClickItemAction(country -> {
            showCountryInMapsApp(country);
        });

        // The recycler gets this wrapper rather than mAdapter, so the country rows are shown
        // through it together with the wrapper's own items.
        AvocarrotInstreamRecyclerView avocarrotRecyclerView = setAvocarrotToRecycler(mAdapter, 2, 12);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(avocarrotRecyclerView);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // Both loads must run after mAdapter and mMap exist, since their subscribers call
        // mAdapter.swapData and mMap.startLoadWorld.
        loadAllCountries();
        loadCountryVisited();
    }

    private void loadAllCountries() {
        DatabaseComponent database = getAppComponent().database();

        Observable<List<Country>> countries = database.countryDao().getCountries();

        // Each list the observable emits replaces the adapter's whole data set.
        bindUntilOnDestroy(countries)
                .subscribe(mAdapter::swapData);
    }

    private void loadCountryVisited() {
        DatabaseComponent database = getAppComponent().database();

        // Chains two queries: the visit DAO emits the codes of visited countries, and flatMap
        // turns each emission into a query for the matching countries. The map therefore receives
        // one country list per emitted set of codes.
        Observable<List<Country>> countries =
                database.visitDao().getCountryCodeVisits()
                        .flatMap(countryCodes -> database.countryDao().getCountriesVisited(countryCodes));

        bindUntilOnDestroy(countries)
                .subscribe(mMap::startLoadWorld);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only menu_country's items in this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_country, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add-visit is handled here and returns true. Share runs shareMap but still passes the
        // item to the superclass, whose answer is returned, just as for any other item.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.menu_action_addVisit) {
            showVisitAddFragment();
        } else {
            if (id == R.id.menu_action_share) {
                shareMap();
            }
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void shareMap() {
        Bitmap screen = mMap.getMapInBitmap();
        // With a null bitmap, nothing is shared.
        if (screen != null) {
            Intent screenShare = ShareUtils.createBitmapShare(getActivity(), screen);
            startActivity(Intent.createChooser(screenShare, "Share Image"));
        }
    }

    /**
     * REQUEST_VISIT_ADD matches showVisitAddFragment; only a successful add reloads the visited
     * countries on the map, the full list is left as is.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.REQUEST_VISIT_ADD && resultCode == Activity.RESULT_OK) {
            loadCountryVisited();
        }
    }

    private void showVisitAddFragment() {
        Intent intent = new Intent(getActivity(), VisitAddActivity.class);
        // REQUEST_VISIT_ADD is what onActivityResult checks to refresh the map.
        startActivityForResult(intent, Const.REQUEST_VISIT_ADD);
    }

    private void showCountryInMapsApp(Country item) {
        Logger.e("wih_" + item.toString());

        // The country name is URI-encoded into q, so "Papua New Guinea" becomes
        // geo:0,0?q=Papua%20New%20Guinea and the maps app searches it as text.
        Uri geoUri = Uri.parse("geo:0,0?q=" + Uri.encode(item.name()));
        Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
        // resolveActivity returns null when no installed app handles geo URIs. Starting the intent
        // would then throw, so a toast is shown instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), R.string.toast_err_app_not, Toast.LENGTH_LONG).show();
        }
    }
}
