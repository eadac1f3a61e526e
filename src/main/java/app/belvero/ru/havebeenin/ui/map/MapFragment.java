/*
 * Shows the world map of visited countries, with an ad banner and a menu to add a visit or share
 * the map. Once the view exists, it reads visited country codes from the database and resolves
 * them to Country records. It then passes the list to JsWebView.startLoadWorld through a
 * subscription bound to the fragment's destroy. Sharing captures the WebView as a bitmap and
 * offers it through a chooser.
 */
package app.belvero.ru.havebeenin.ui.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.database.DatabaseComponent;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.ui.base.TaskManager;
import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;
import app.belvero.ru.havebeenin.util.Const;
import app.belvero.ru.havebeenin.util.ShareUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.List;

import rx.Observable;

public class MapFragment extends BaseFragment{

    @Bind(R.id.jsMap)
    JsWebView mMap;
    @Bind(R.id.adView)
    AdView mAdView;

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .useBackNavigation(false)
                .useSetHasOptionsMenu(true)
                .screenName(R.string.ga_map)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.map_fragment, container, false);
        // Binding fills mMap and mAdView from root. It must run before initAd and onViewCreated
        // use them, and it is undone in onDestroyView.
        ButterKnife.bind(this, root);

        initAd(mAdView);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMap.setBackgroundWebView(R.color.chart_color_background);

        // Runs each time the view is created, so a recreated view queries the database again.
        loadCountryVisited();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before inflating this screen's own menu.
        menu.clear();
        inflater.inflate(R.menu.menu_country, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_action_addVisit) {
            showVisitAddFragment();
            return true;
        }

        // Share is handled but not reported as consumed, so the call also falls through to the
        // superclass.
        if (id == R.id.menu_action_share) {
            shareMap();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showVisitAddFragment() {
        Intent i = new Intent(getActivity(), VisitAddActivity.class);
        // Opens the add-visit screen, expecting a result tagged with Const.REQUEST_VISIT_ADD.
        startActivityForResult(i, Const.REQUEST_VISIT_ADD);
    }

    private void shareMap() {
        Bitmap imageData = mMap.getMapInBitmap();
        // Nothing is shared when the capture returns null.
        if (imageData != null) {
            Intent intentShare = ShareUtils.createBitmapShare(getActivity(), imageData);
            startActivity(Intent.createChooser(intentShare, "Share Image"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void loadCountryVisited() {
        DatabaseComponent db = getAppComponent().database();
        // flatMap runs the second query with each code list the first one emits, so every
        // resulting country list reaches startLoadWorld.
        Observable<List<Country>> countriesVisited = db.visitDao().getCountryCodeVisits()
                .flatMap(countryCodes -> db.countryDao().getCountriesVisited(countryCodes));
        TaskManager.SubscribeHelper<List<Country>> helper = bindUntilOnDestroy(countriesVisited);
        helper.subscribe(mMap::startLoadWorld);
    }
}
