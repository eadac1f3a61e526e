/*
 * Sets up the visit list screen with network use and back navigation off, and places a
 * VisitListFragment in the content container.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.os.Bundle;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

/**
 * Hosts the list of all visits.
 */
public class VisitListActivity extends BaseActivity {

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
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new VisitListFragment())
                .commit();
    }
}
