/*
 * Sets up the settings screen with network use and back navigation off, and puts a
 * SettingsFragment into the content container through the framework fragment manager.
 */
package app.belvero.ru.havebeenin.ui.settings;

import android.os.Bundle;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

/**
 * Hosts the preference screen; SettingsFragment is a framework fragment.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .usesNetwork(false)
                .useBackNavigation(false)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on every onCreate, recreation included, so a restored fragment is replaced by
        // a new one.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, new SettingsFragment())
                .commit();
    }
}
