/*
 * Builds ACTION_SEND intents that stream a file through a file Uri. createBitmapShare first writes
 * the bitmap as PNG to a fixed name in the cache, and shareImage wraps the intent for an existing
 * file in a chooser and starts it.
 */
package app.belvero.ru.havebeenin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ShareUtils {

    private static final String MAP_FILE_NAME = "map_share.png";

    /**
     * Writes the bitmap to a PNG file in the app's cache and returns an ACTION_SEND intent for it.
     */
    public static Intent createBitmapShare(Context context, Bitmap bitmap) {
        File dir = context.getExternalCacheDir();
        // When getExternalCacheDir returns null, the internal cache directory is used instead.
        File file = new File(dir != null ? dir : context.getCacheDir(), MAP_FILE_NAME);
        // A failed write is only logged and the intent is still returned; the fixed name means
        // each call overwrites the last share image.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e(e.toString());
        }
        return createImageShare(file, "image/png");
    }

    public static void shareImage(Activity activity, File file) {
        activity.startActivity(Intent.createChooser(createImageShare(file, "image/*"), "Share Image"));
    }

    private static Intent createImageShare(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }
}
