/*
 * Hosts the add or edit form for a visit, handing the optional Visit from the "extra_visit" intent
 * extra to a new VisitAddFragment in the content container.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.os.Bundle;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

public class VisitAddActivity extends BaseActivity {
    @Override
    protected ConfigSpec getConfigSpec() {
        return BaseActivity.ConfigSpec.builder()
                .usesNetwork(false)
                .useBackNavigation(true)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null; the fragment then opens an empty form in add mode instead of edit mode.
        Visit visit = getIntent().getParcelableExtra("extra_visit");
        // After recreation the restored fragment is kept, so only a first start adds one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, VisitAddFragment.newInstance(visit))
                    .commit();
        }
    }
}
