/*
 * Application entry point that, on start, enables multidex, stores itself as a static instance,
 * creates the analytics tracker, starts crash reporting, builds the dependency graph and seeds the
 * database in the background. The order in onCreate matters because the component built there
 * feeds performAppInitialization and is what getApplicationComponent later reads. Callers wait for
 * seeding through appInitEvent, which hands late subscribers the single completion signal.
 */
package app.belvero.ru.havebeenin;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import app.belvero.ru.havebeenin.database.DatabaseInitializer;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class App extends Application {

    /**
     * Set in onCreate; getContext returns null before that point.
     */
    private static App sInstance;
    private AppComponent appComponent;

    /**
     * Shared static tracker, created lazily by getDefaultTracker and reused afterwards.
     */
    public static Tracker mTracker;


    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(getBaseContext());

        sInstance = this;
        getDefaultTracker();

        Fabric.with(this, new Crashlytics());

        appComponent = buildAppComponentAndInject(this);

        performAppInitialization(appComponent);
    }

    public Tracker getTracker() {
        getDefaultTracker();
        return mTracker;
    }

    /**
     * Synchronized so two callers racing on a null tracker through this method cannot each build
     * one; later calls return the cached instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.track_app);
        }
        return mTracker;
    }

    private void setupStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    private static AppComponent buildAppComponentAndInject(App app) {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(app))
                .build();
    }

    /**
     * BehaviorSubject keeps its last value, so a subscriber arriving after initialization still
     * receives the completion signal.
     */
    private BehaviorSubject<Object> appInitEvents = BehaviorSubject.create();

    private void performAppInitialization(AppComponent appComponent) {
        Observable<Boolean> initObservable = DatabaseInitializer.populateDatabase(
                App.this,
                appComponent.database()
        );

        // Database work runs on the io scheduler, while the callbacks below are delivered on the
        // main thread.
        initObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("application successfully initialized");
                        // Emitted only on completion; onError logs and emits nothing, so
                        // appInitEvent stays silent after a failure.
                        appInitEvents.onNext(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, " application initialization failed!");
                    }

                    @Override
                    public void onNext(Boolean success) {
                    }


                });
    }

    public Observable<Object> appInitEvent() {
        // take(1) ends each subscriber's stream after the one completion signal, even when the
        // subject replays it.
        return appInitEvents.take(1);
    }

    public static AppComponent getApplicationComponent(Context context) {
        // Casts the application context to App, so this throws ClassCastException if the
        // application object is of another class.
        return ((App) context.getApplicationContext()).appComponent;
    }


    public static Context getContext() {
        return sInstance;
    }
}
