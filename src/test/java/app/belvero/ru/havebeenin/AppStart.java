package app.belvero.ru.havebeenin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.belvero.ru.havebeenin.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the manifest's launcher activity in the app's
 * Application, lets the first-launch seeding finish and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is read from the manifest, so the test follows whichever activity is
        // declared there.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robo.start(launcher, launch);
        // the list's flags load in the background too
        ImageView flag = (ImageView) activity.findViewById(R.id.itemCountry_flag);
        // Without this wait the screenshot could be taken before the first row's flag has arrived.
        Robo.waitFor(() -> flag.getDrawable() != null);

        // The decor view covers the whole window, the toolbar included.
        Bitmap bitmap = Utils.viewToBitmap(activity.getWindow().getDecorView());
        // Relative to the directory the test runs in.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("started " + launcher.getName() + ", screen written to " + out.getAbsolutePath());
    }
}
