/*
 * Adapts a DrawerLayout listener to an ActionBarDrawerToggle and lets callers defer work until the
 * drawer has closed. Every callback is passed straight to the toggle; a caller stores an Action0
 * with setPendingActionOnClose, and onDrawerClosed runs it once and clears it.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import rx.functions.Action0;

/**
 * Forwards every drawer callback to the toggle and runs a pending action once the drawer has
 * closed.
 */
public class BaseNavigationDrawerListener implements DrawerLayout.DrawerListener {

    private final ActionBarDrawerToggle toggle;

    @Nullable
    private Action0 pendingActionOnClose;

    public BaseNavigationDrawerListener(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    /**
     * A later call replaces an action that has not run yet; passing null cancels it.
     */
    public void setPendingActionOnClose(Action0 action) {
        pendingActionOnClose = action;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        toggle.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        toggle.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        toggle.onDrawerClosed(drawerView);

        if (pendingActionOnClose != null) {
            // The field is cleared before the call, so an action that stores a new pending action,
            // or triggers another close, does not rerun itself.
            Action0 action = pendingActionOnClose;
            pendingActionOnClose = null;
            action.call();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        toggle.onDrawerStateChanged(newState);
    }
}
