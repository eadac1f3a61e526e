/*
 * Hosts the map screen. It asks the base activity for network use without back navigation, and
 * puts a new MapFragment into the content container each time onInternetIsAvailable fires.
 */
package app.belvero.ru.havebeenin.ui.map;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

public class MapActivity extends BaseActivity{

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .usesNetwork(true)
                .useBackNavigation(false)
                .build();
    }

    @Override
    protected void onInternetIsAvailable(boolean isActivityStart) {
        super.onInternetIsAvailable(isActivityStart);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new MapFragment()).commit();
    }
}
