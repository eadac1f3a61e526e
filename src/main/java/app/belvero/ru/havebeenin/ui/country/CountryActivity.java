/*
 * Hosts the country list screen, declared as network-dependent and without back navigation. Each
 * time the base class reports internet available, it puts a new CountryListFragment in the content
 * container.
 */
package app.belvero.ru.havebeenin.ui.country;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

public class CountryActivity extends BaseActivity {


    public CountryActivity() {
    }

    @Override protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .usesNetwork(true)
                .useBackNavigation(false)
                .build();
    }

    @Override protected void onInternetIsAvailable(boolean isActivityStart) {
        super.onInternetIsAvailable(isActivityStart);
        // Using replace rather than add keeps a single list fragment in the container when
        // availability is reported more than once.
        startCountriesFragment();
    }

    public void startCountriesFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, new CountryListFragment())
                .commit();
    }
}
