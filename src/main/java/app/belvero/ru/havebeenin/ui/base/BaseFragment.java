/*
 * Base fragment for screens hosted in a BaseActivity, whose type getActivity is cast to. onCreate
 * reads the subclass ConfigSpec, reports a screen view with the spec's screen name, enables the
 * options menu on request and takes the TaskManager and application component from the host.
 * Observables bound through bindUntilOnDestroy are tied to that TaskManager and released by
 * onFragmentDestroyed in onDestroy. After its view is created the fragment pushes its
 * back-navigation choice to the host toolbar. Helpers set up banner ads and in-stream recycler
 * ads.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.AppComponent;
import app.belvero.ru.havebeenin.R;

import auto.parcel.AutoParcel;

import com.avocarrot.androidsdk.AvocarrotInstreamRecyclerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import rx.Observable;
import rx.Scheduler;

public abstract class BaseFragment extends Fragment {

    protected abstract ConfigSpec getConfigSpec();

    private ConfigSpec configSpec;

    private TaskManager taskManager;
    private AppComponent appComponent;

    protected <T> TaskManager.SubscribeHelper<T> bindUntilOnDestroy(Observable<T> observable) {
        // taskManager is assigned in onCreate, so binding before onCreate fails on a null field.
        return taskManager.bindUntilFragmentOnDestroy(this, observable);
    }

    /**
     * Like the one above, but the subscription runs on subscribeOn instead of the io scheduler.
     */
    protected <T> TaskManager.SubscribeHelper<T> bindUntilOnDestroy(Observable<T> observable, Scheduler subscribeOn) {
        return taskManager.bindUntilFragmentOnDestroy(this, observable, subscribeOn);
    }

    protected AppComponent getAppComponent() {
        return appComponent;
    }

    protected AvocarrotInstreamRecyclerView setAvocarrotToRecycler(RecyclerView.Adapter adapter, int starts, int each) {
        AvocarrotInstreamRecyclerView ari = new AvocarrotInstreamRecyclerView(adapter, getActivity(), "YOUR_AVOCARROT_API_KEY", "YOUR_AVOCARROT_PLACEMENT_KEY");
        ari.setSandbox(false);
        ari.setLogger(true, "ALL");
        ari.setFrequency(starts, each);
        return ari;
    }

    protected void initAd(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner is hidden with GONE when loading fails, so it takes no space, and made
        // visible once an ad arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adView!=null) adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                if (adView!=null) adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity activity = (BaseActivity) getActivity();

        configSpec = getConfigSpec();
        // initAnalytic reads configSpec.screenName, so it has to run after configSpec is assigned
        // above.
        initAnalytic(activity);
        if (configSpec == null) {
            throw new RuntimeException("Child of BaseActivity must implement getConfigSpec()");
        }

        // Off unless the spec asks for it; that is the builder default.
        setHasOptionsMenu(configSpec.useSetHasOptionsMenu());

        // The same activity component backs every fragment of this activity, and onDestroy hands
        // this fragment back to it.
        taskManager = activity.getTaskManager();

        appComponent = activity.getApplicationComponent();
    }

    private void initAnalytic(BaseActivity activity) {
        App app = (App)activity.getApplication();
        Tracker tracker = app.getTracker();

        // Set screen name.
        tracker.setScreenName(getString(configSpec.screenName()));

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, so it overrides what the activity applied in its own
        // onCreate; the fragment whose view is created last decides the icon.
        setUseBackNavigationDrawer(configSpec.useBackNavigation());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbind all observers on fragment destruction
        taskManager.onFragmentDestroyed(this);
    }


    /*
     * Fragment Helper methods
     */

    public void setTitleName(String name) {
        // Uses the toolbar the activity set up in its onCreate.
        getBaseActivity().getToolbar().setTitle(name);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void setUseBackNavigationDrawer(boolean visible) {
        getBaseActivity().setUseBackNavigation(visible);
    }

    @AutoParcel
    public static abstract class ConfigSpec {
        public abstract boolean useSetHasOptionsMenu();

        public abstract boolean useBackNavigation();

        public abstract int screenName();

        public static Builder builder() {
            // All three properties get defaults here (no options menu, back navigation on, generic
            // screen name), so builder().build() alone gives a complete spec.
            return new AutoParcel_BaseFragment_ConfigSpec.Builder()
                    .useSetHasOptionsMenu(false)
                    .useBackNavigation(true)
                    .screenName(R.string.ga_unknown);
        }

        protected ConfigSpec() {}

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract Builder useBackNavigation(boolean useBackNavigation);
            public abstract Builder useSetHasOptionsMenu(boolean useSetHasOptionsMenu);
            public abstract Builder screenName(@StringRes int resId);

            public abstract ConfigSpec build();
        }
    }
}
