package app.belvero.ru.havebeenin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.belvero.ru.havebeenin.ui.visit.VisitAddActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Test helper: the app's tasks run on Rx's io threads and deliver on the main looper, which
 * Robolectric only runs when asked.
 */
public final class Robo {

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 000 ms from the first call.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Delivers the main-looper work first, so the condition sees results already posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Gives the io threads time to post more results between checks.
            Thread.sleep(20);
        }
    }

    /** Lets background work that was started finish and delivers its results. */
    public static void settle() throws Exception {
        // 10 rounds × 20 ms gives background work about 200 ms. The last idle delivers what
        // finished during the final sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity as the system would and waits for the app's first-launch seeding. */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) throws Exception {
        // Rx hands an error on the main thread to the thread's handler, which on a device ends the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            // Turns a crash into a test failure that keeps the app's error as its cause.
            throw new AssertionError("the app crashed", e);
        });
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Held in an array so the subscriber lambda can set it.
        boolean[] initialized = {false};
        ((App) activity.getApplication()).appInitEvent().subscribe(event -> initialized[0] = true);
        waitFor(() -> initialized[0]);
        // Delivers work that the seeding's end may have started.
        settle();
        return activity;
    }

    /** Fills the add-visit screen and submits it as a user would; returns that screen's result. */
    public static Intent addVisit(Intent intent, String country, String name) throws Exception {
        VisitAddActivity add = start(VisitAddActivity.class, intent);
        ((TextView) add.findViewById(R.id.visitAdd_countryAutoComplete)).setText(country);
        ((TextView) add.findViewById(R.id.visitAdd_name)).setText(name);
        shadowOf(add).clickMenuItem(R.id.action_submit);
        settle();
        Thread.sleep(5); // visits are ordered by their creation time
        // The result carries the saved visit under "extra_visit".
        return shadowOf(add).getResultIntent();
    }
}
