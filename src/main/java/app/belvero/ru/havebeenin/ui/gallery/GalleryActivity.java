/*
 * Sets up the gallery screen: its config turns off network use and back navigation, and onCreate
 * places a GalleryFragment in the content container.
 */
package app.belvero.ru.havebeenin.ui.gallery;

import android.os.Bundle;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

/**
 * Hosts the gallery of all photos.
 */
public class GalleryActivity extends BaseActivity {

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

        // This runs on every onCreate, recreation included, so a fragment restored into
        // R.id.content is swapped for a fresh GalleryFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new GalleryFragment())
                .commit();
    }
}
