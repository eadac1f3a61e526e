/*
 * Shows the about screen. getConfigSpec gives BaseActivity the layout, back navigation and a
 * no-network flag. onCreate records a screen view with Google Analytics, binds the views and fills
 * in the contacts and version text. A tap on the estimate view opens this app's store page, and a
 * toast appears if no app can handle the link.
 */
package app.belvero.ru.havebeenin.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.base.BaseActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutActivity extends BaseActivity {

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .layoutResId(R.layout.activity_about)
                .useBackNavigation(true)
                .usesNetwork(false)
                .build();
    }

    @Bind(R.id.about_contacts)
    TextView mContactsView;

    @Bind(R.id.about_version)
    TextView mVersionView;

    @Bind(R.id.about_estimate)
    TextView mEstimateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnalytic();

        // bind must run before the views are used, because the @Bind fields stay null until then.
        ButterKnife.bind(this);

        mContactsView.setText(getString(R.string.about_contacts));
        mVersionView.setText(String.format(getString(R.string.about_version), "0.8.4.48"));
    }



    private void initAnalytic() {
        App application = (App) getApplication();
        Tracker tracker = application.getTracker();
        tracker.setScreenName(getString(R.string.ga_settings));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @OnClick(R.id.about_estimate)
    public void onClick() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme asks a store app for this package's page; with none installed,
        // startActivity throws ActivityNotFoundException, which is caught below.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.toast_err_app_not, Toast.LENGTH_LONG).show();
        }
    }
}
