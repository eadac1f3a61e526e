/*
 * Builds a shared screen shell from a ConfigSpec that each subclass supplies. onCreate picks a
 * shell layout with or without a navigation drawer, installs the toolbar as the action bar, wires
 * the drawer toggle and back navigation, inflates the subclass content layout into the content
 * container, and can start connectivity monitoring. The drawer toggle and navigation view exist
 * only when the spec enables the drawer, so the later lifecycle hooks check that flag before
 * touching them. A drawer item either starts its mapped activity once the drawer closes or is
 * handled in place, as the mail item is. A lazily built per-activity Dagger component supplies the
 * TaskManager that fragments share.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.AppComponent;
import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.util.LoadIndicator;
import app.belvero.ru.havebeenin.util.Logger;
import app.belvero.ru.havebeenin.util.ViewUtils;

import auto.parcel.AutoParcel;

import butterknife.ButterKnife;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    private NavigationView navigationView;
    private ActionBarDrawerToggle navDrawerToggle;
    private ActivityComponent activityComponent;
    /**
     * Called once at the start of onCreate; a null result makes onCreate throw, and the result is
     * cached in configSpec for every later callback.
     */
    protected abstract ConfigSpec getConfigSpec();

    private ConfigSpec configSpec;

    private Toolbar toolbar;

    /**
     * Set only when the drawer is used; processActivityMenuItemSelected hands it the action to run
     * after the drawer closes.
     */
    private BaseNavigationDrawerListener navDrawerListener;

    @Nullable
    private InternetConnectivityHelper connectivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configSpec = getConfigSpec();

        if (configSpec == null) {
            throw new RuntimeException("Child of BaseActivity must implement getConfigSpec()");
        }

        // setupToolbar runs right after this and looks up R.id.toolbar without a check, so both
        // shell layouts need a toolbar.
        setContentView(
                configSpec.useNavigationDrawer()
                        ? R.layout.activity_shell
                        : R.layout.activity_shell_empty
        );
        // The toolbar must exist before setupNavDrawer, because the drawer toggle is attached to
        // it.
        toolbar = setupToolbar();

        if (configSpec.useNavigationDrawer()) {
            setupNavDrawer(toolbar);
        }

        // Runs after the drawer setup because, with the drawer on, it reconfigures
        // navDrawerToggle, which would still be null before that.
        setUseBackNavigation(configSpec.useBackNavigation());

        // Zero is the builder default and means the subclass has no content layout to inflate.
        if (configSpec.layoutResId() != 0) {
            ViewGroup contentContainer = ButterKnife.findById(this,R.id.content);

            if (configSpec.useOverlayToolbar()) {
                // Only the top edge changes, by minus its current top padding, so the content can
                // extend up under the toolbar as useOverlayToolbar describes.
                ViewUtils.adjustPadding(contentContainer,
                        0, -contentContainer.getPaddingTop(), 0, 0);
            }

            // inflate child layout
            LayoutInflater.from(this).inflate(
                    configSpec.layoutResId(),
                    contentContainer,
                    true);

        } else {
            Logger.d("no content layout specified, nothing to inflate");
        }

        if (configSpec.usesNetwork()) {
            // Paired with the onDestroy call in this activity's onDestroy;
            // checkInternetConnectivityState reaches this helper only when it was created here.
            connectivityHelper = new InternetConnectivityHelper(this);
            connectivityHelper.onCreate();
        }
    }

    private Toolbar setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up affordance is shown when either the drawer or back navigation is on;
            // getSupportActionBar can return null, hence the check.
            actionBar.setDisplayHomeAsUpEnabled(configSpec.useNavigationDrawer() || configSpec.useBackNavigation());
        }

        return toolbar;
    }

    private void setupNavDrawer(Toolbar toolbar) {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer's open and close state to the toolbar navigation icon; the
        // two strings are its open and close descriptions.
        navDrawerToggle =
                new ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        toolbar,
                        R.string.action_open,
                        R.string.action_close);
        // The toggle is wrapped so it keeps receiving drawer events while the wrapper can also run
        // a pending action once the drawer closes.
        navDrawerListener = new BaseNavigationDrawerListener(navDrawerToggle);
        drawerLayout.setDrawerListener(navDrawerListener);

        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Needs navigationView from the line above, so the order cannot be swapped.
        selectCurrentNavItem();
        setupNavSelectionListener(drawerLayout);

        setupNavHeaderView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A drawer launch with CLEAR_TOP and SINGLE_TOP can deliver the intent to this existing
        // instance, so the checked item is synced again here.
        if (configSpec.useNavigationDrawer()) {
            selectCurrentNavItem();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Called after restoration so the hamburger or arrow icon matches whether the drawer is
        // open.
        if (configSpec.useNavigationDrawer()) {
            // Sync toggle icon to new navigation state
            navDrawerToggle.syncState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbind all observers on activity destruction
        if (connectivityHelper != null) {
            connectivityHelper.onDestroy();
        }

        // getTaskManager builds the activity component here if nothing has requested it before.
        getTaskManager().onActivityDestroyed();
    }

    /**
     * Sample method which can setup the header view, e.g. for profile information
     */
    private void setupNavHeaderView() {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keep the ABT toolbar up to date with any configuration changes
        if (configSpec.useNavigationDrawer()) {
            navDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the drawer on, the toggle's answer is returned directly and super is never reached,
        // even when the toggle returns false.
        if (configSpec.useNavigationDrawer()) {
            return navDrawerToggle.onOptionsItemSelected(item);
        } else {
            // Without a drawer, the home button acts as back, and the item still falls through to
            // super afterwards.
            if (item.getItemId() == android.R.id.home) {
                super.onBackPressed();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupNavSelectionListener(final DrawerLayout drawerLayout) {
        // Every selection returns true and closes the drawer, whether or not the item maps to an
        // activity.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // look up associated activity
            Class<?> targetActivityClass = NavMenuConfig.getActivityClassForMenuItem(menuItem.getItemId());

            if (targetActivityClass != null) {
                // Selected menu item is associated with a certain activity.
                processActivityMenuItemSelected(targetActivityClass);
            } else {
                processNoActivityMenuItemSelected(menuItem);
            }

            // Close navigation drawer
            drawerLayout.closeDrawers();
            return true;
        });
    }

    /**
     * Handler for menu items without associated Activity
     * @param item selected menu item
     */
    private void processNoActivityMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.navMenu_mail) {
            String email = getString(R.string.contacts_email);
            String title = getString(R.string.contacts_email_title);
            // A mailto URI with the contact address plus a subject extra; the chooser lets the
            // user pick the mail app.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",email, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            startActivity(Intent.createChooser(intent, getString(R.string.contacts_email_send)));
        }
    }

    /**
     * Handler for menu items with associated Activity
     *
     * Opens the target activity once the drawer is closed, unless it is
     * the currently active one.
     *
     * @param targetActivityClass activity class to be opened
     */
    private void processActivityMenuItemSelected(final Class<?> targetActivityClass) {

        // Exact class equality, so a subclass of the target class does not count as current.
        boolean isCurrent = targetActivityClass.equals(getClass());
        Timber.e("processActivityMenuItemSelected = "+ targetActivityClass);
        if (!isCurrent) {
            // The start is deferred until the drawer has closed; for the current activity nothing
            // is queued and the drawer just closes.
            navDrawerListener.setPendingActionOnClose(() -> {
                // If the target already runs in this task, CLEAR_TOP finishes the activities above
                // it and SINGLE_TOP delivers the intent to that instance's onNewIntent instead of
                // creating a new one.
                int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
                Intent intent = new Intent(BaseActivity.this, targetActivityClass);
                intent.setFlags(flags);
                startActivity(intent);
            });
        }
    }

    /**
     * Selects the element in the navigation drawer which corresponds to this activity
     */
    private void selectCurrentNavItem() {
        // Get navigationGroup item for class of current activity
        int itemId = NavMenuConfig.getMenuIdForActivityClass(getClass());

        // itemId is 0 if current activity is not registered to any navigation item
        if (itemId != 0) {
            // Activity is registered, select corresponding navigation item
            MenuItem selectedItem = navigationView.getMenu().findItem(itemId);
            // The third argument makes the group exclusive, so checking selectedItem unchecks the
            // others; in the else branch the group is made non-checkable so nothing shows as
            // checked.
            navigationView.getMenu()
                    .setGroupCheckable(R.id.nav_group_main, true,true);
            selectedItem.setChecked(true);
        } else {
            // Activity is not registered, deselect all navigation items
            navigationView.getMenu()
                    .setGroupCheckable(R.id.nav_group_main, false,false);
        }
    }


    /**
     * Also called by BaseFragment after its view is created, so the icon can switch between
     * hamburger and back arrow at runtime; disabling the drawer indicator is what lets the toggle
     * show an up arrow.
     */
    protected void setUseBackNavigation(boolean useBackNavigation) {
        if (configSpec.useNavigationDrawer()) {
            navDrawerToggle.setDrawerIndicatorEnabled(!useBackNavigation);
        }

        // Optionally set a custom ActionBarToggle icon for backwards navigation
        if (useBackNavigation && configSpec.useCustomUpIndicatorDrawable() != 0) {
            if (configSpec.useNavigationDrawer()) {
                navDrawerToggle.setHomeAsUpIndicator(configSpec.useCustomUpIndicatorDrawable());
            } else {
                getSupportActionBar().setHomeAsUpIndicator(configSpec.useCustomUpIndicatorDrawable());
            }
        }

        if (useBackNavigation && configSpec.useNavigationDrawer()) {
            // With the drawer indicator disabled, toolbar navigation clicks go to this listener,
            // which routes them to back instead of opening the drawer.
            navDrawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());
        }
    }

    public AppComponent getApplicationComponent() {
        return App.getApplicationComponent(this);
    }

    protected ActivityComponent getActivityComponent() {
        // Built on first request and reused for this activity instance; the first caller may be
        // getTaskManager, including from a fragment's onCreate.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .appComponent(getApplicationComponent())
                    .activityModule(new ActivityModule(this))
                    .build();
        }

        return activityComponent;
    }

    public final TaskManager getTaskManager() {
        return getActivityComponent().provideTaskManager();
    }

    // Internet connectivity handling
    protected void checkInternetConnectivityState(boolean onlyReportIfChanged) {
        if (connectivityHelper != null) {
            // The first argument is always false from here; only the second is left to the caller.
            connectivityHelper.checkInternetConnectivityState(false, onlyReportIfChanged);
        }
    }

    protected void onInternetIsAvailable(boolean isActivityStart) {
        // Override to react to internet state
    }

    protected void onInternetIsGone(boolean isActivityStart) {
        // Override to react to loss of internet state
    }

    /**
     * Static so any activity can use it; the indicator goes into R.id.content, the same container
     * the child layout is inflated into.
     */
    public static <T> LoadIndicator<T> createDefaultLoadIndicator(Activity activity) {
        return LoadIndicator.<T>builder()
                .showIn((ViewGroup) activity.findViewById(R.id.content))
                .withErrorMessage(R.string.message_error_loading_general)
                .build();
    }

    @AutoParcel
    public static abstract class ConfigSpec {
        @LayoutRes
        public abstract int layoutResId();

        public abstract boolean useNavigationDrawer();
        public abstract boolean useBackNavigation();
        public abstract boolean usesNetwork();

        /** Custom drawable to show instead of the default back arrow */
        @DrawableRes
        public abstract int useCustomUpIndicatorDrawable();

        /** Allows content layout to expand to top, drawing over the top toolbar */
        public abstract boolean useOverlayToolbar();

        /**
         * Defaults: no content layout, no custom up icon, no overlay, drawer on. useBackNavigation
         * and usesNetwork have no default here, so each spec must set them before build.
         */
        public static Builder builder() {
            return new AutoParcel_BaseActivity_ConfigSpec.Builder()
                    .layoutResId(0)
                    .useCustomUpIndicatorDrawable(0)
                    .useOverlayToolbar(false)
                    .useNavigationDrawer(true);
        }

        protected ConfigSpec() {}

        @AutoParcel.Builder
        public static abstract class Builder {
            public abstract Builder layoutResId(@LayoutRes int layoutResId);
            public abstract Builder useCustomUpIndicatorDrawable(@DrawableRes int useCustomUpIndicatorDrawable);
            public abstract Builder useBackNavigation(boolean useBackNavigation);
            public abstract Builder usesNetwork(boolean usesNetwork);
            public abstract Builder useOverlayToolbar(boolean useOverlayToolbar);
            public abstract Builder useNavigationDrawer(boolean useNavigationDrawer);
            public abstract ConfigSpec build();
        }
    }
}
