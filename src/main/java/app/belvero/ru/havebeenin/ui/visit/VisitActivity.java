/*
 * Hosts a single visit's screen: onCreate reads the Visit stored under "extra_visit" in the
 * launching intent and shows a VisitFragment built from it.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.os.Bundle;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

public class VisitActivity extends BaseActivity {

    @Override
    protected ConfigSpec getConfigSpec() {
        return BaseActivity.ConfigSpec.builder()
                .useBackNavigation(true)
                .usesNetwork(false)
                .build();
    }

    private void showVisitFragment() {
        Visit visit = getIntent().getParcelableExtra("extra_visit");
        // Without a visit no fragment can be built, so startup fails here.
        if (visit == null) {
            throw new RuntimeException("visit should fill, visit == null");
        }

        // Runs on every onCreate, so after recreation replace swaps any restored fragment for a
        // fresh one built from the intent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, VisitFragment.newInstance(visit))
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showVisitFragment();
    }
}
