/*
 * Shows the settings screen from the preferences XML resource and, once created, reports one
 * analytics screen view through the application's shared tracker.
 */
package app.belvero.ru.havebeenin.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnalytic();
        addPreferencesFromResource(R.xml.preferences);
    }

    private void initAnalytic() {
        App application = (App) getActivity().getApplication();
        Tracker tracker = application.getTracker();
        // The screen name is set before sending because the screen-view hit takes the tracker's
        // current screen name.
        tracker.setScreenName(getString(R.string.ga_settings));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
