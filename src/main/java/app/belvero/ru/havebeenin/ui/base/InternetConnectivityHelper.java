/*
 * Tracks network connectivity for one BaseActivity and tells it when the connection goes or comes
 * back. onCreate posts a first check. If the device is offline, the check shows a no-internet
 * empty screen in R.id.content, calls onInternetIsGone and registers a ConnectivityStateReceiver.
 * When a broadcast finds the network available, the receiver's action unregisters it, hides the
 * message and calls onInternetIsAvailable(false). The connectivityStateReceiver field doubles as
 * the "already listening" flag, and onDestroy must run to release a receiver that is still
 * registered.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.widget.EmptyScreen;
import app.belvero.ru.havebeenin.util.Logger;

import butterknife.ButterKnife;

import rx.functions.Action0;

final class InternetConnectivityHelper
{

    private final BaseActivity activity;

    public InternetConnectivityHelper(BaseActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Non-null only while a receiver is registered with the activity; the offline branch checks it
     * so a second receiver is never registered.
     */
    @Nullable
    private ConnectivityStateReceiver connectivityStateReceiver;

    void onCreate()
    {
        setupNetworkConnectivity();
    }

    void onDestroy()
    {
        unregisterConnectivityReceiver();
    }

    void setupNetworkConnectivity()
    {
        // The Handler binds to the calling thread's looper, so the first check runs only after the
        // current message, such as onCreate, has returned.
        new Handler().post(() ->
        {
            // check connectivity once the posted task runs
            checkInternetConnectivityState(true, true);
        });
    }

    private void checkInternetConnectivityHandlerOverriden()
    {
        try
        {
            // make sure to force implemented reimplementation in every BaseActivity subclass
            if (activity.getClass()
                    .getDeclaredMethod("onInternetIsAvailable", boolean.class)
                    .getDeclaringClass().equals(BaseActivity.class))
            {
                throw new RuntimeException("if activity uses network it should reimplement onInternetIsAvailable()");
            }
        }
        catch (NoSuchMethodException ex)
        {
            // the activity does not declare its own onInternetIsAvailable()
            throw new RuntimeException("if activity uses network it should reimplement onInternetIsAvailable()");
        }
    }

    /**
     * atStartup is passed through to the activity callbacks. reportAnyway only gates the online
     * case: with (false, false) an online device is not reported, while going offline is reported
     * once per receiver registration.
     */
    void checkInternetConnectivityState(boolean atStartup, boolean reportAnyway)
    {
        // main point is to see if there is internet connection

        if (isInternetConnectionAvailable(activity))
        {
            if (reportAnyway) activity.onInternetIsAvailable(atStartup);
        }
        else
        {
            // Being offline while a receiver is already registered means the user was already
            // notified, so nothing is shown or reported again.
            if (connectivityStateReceiver == null)
            {
                Logger.d("internet connection is missing, notifying user, listening for availability");

                setNoInternetMessageVisible(true);
                activity.onInternetIsGone(atStartup);
                startListeningForNetworkAvailability();
            }
            else
            {
                Logger.d("already listening for network availability, not registering another receiver");
            }
        }
    }

    private void startListeningForNetworkAvailability()
    {
        connectivityStateReceiver = new ConnectivityStateReceiver();
        connectivityStateReceiver.setOnInternetAvailableAction(() ->
        {
            Logger.d("internet connection became available!");

            // Unregistering first makes the action fire at most once per registration, and
            // clearing the field lets a later offline check register again.
            unregisterConnectivityReceiver();
            setNoInternetMessageVisible(false);

            activity.onInternetIsAvailable(false);
        });

        // The receiver is registered without a handler, so onReceive, and with it the action
        // above, runs on the main thread where views can be touched.
        activity.registerReceiver(connectivityStateReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void setNoInternetMessageVisible(boolean visible)
    {
        // Expects the activity layout to hold a ViewGroup with id content.
        ViewGroup contentRoot = ButterKnife.findById(activity, R.id.content);

        if (visible)
        {
            EmptyScreen.showIn(contentRoot, R.string.message_error_no_internet, R.drawable.ic_portable_wifi_off_24dp);
        }
        else
        {
            EmptyScreen.hideFrom(contentRoot);
        }
    }

    private void unregisterConnectivityReceiver()
    {
        // unregistering a receiver and clearing the reference
        if (connectivityStateReceiver != null)
        {
            // unregisterReceiver throws for a receiver that is not registered, so the null check
            // plus clearing the field keeps repeated calls, such as from the action and then
            // onDestroy, harmless.
            activity.unregisterReceiver(connectivityStateReceiver);
            connectivityStateReceiver = null;
        }
    }

    public static boolean isInternetConnectionAvailable(Context context)
    {
        // check if the client is online

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // No active network gives null, which counts as offline; a network that is still
        // connecting counts as available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * a BroadcastReceiver that runs an action when internet becomes available
     */
    public static class ConnectivityStateReceiver extends BroadcastReceiver
    {
        @Nullable
        private Action0 onInternetAvailable;

        /**
         * Every connectivity broadcast arrives here, including ones reporting a loss; those are
         * only logged, and the action runs only when the network is available and an action is
         * set.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // check for network connection
            boolean isAvailable = isInternetConnectionAvailable(context);
            Logger.d("received a network state change event, changed to: %s", isAvailable ? "available" : "not available");

            // run actions
            if (isAvailable && onInternetAvailable != null) onInternetAvailable.call();
        }

        public void setOnInternetAvailableAction(Action0 onInternetAvailable)
        {
            this.onInternetAvailable = onInternetAvailable;
        }
    }
}
