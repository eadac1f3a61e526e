package app.belvero.ru.havebeenin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {

    /**
     * Draws the view into a new bitmap of its size; null while the view has no size yet.
     */
    public static Bitmap viewToBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel: a 1080x1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int pxIntoDp(Resources resources, int px) {
        // Example: 300 px at density 2.0 gives 150 dp. Math.round rounds halves up.
        return Math.round(px / resources.getDisplayMetrics().density);
    }

    /**
     * Reads a whole asset as UTF-8 text; null when it cannot be read.
     */
    public static String getStringFromAssets(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(is, out);
            // Bytes are collected first and decoded once, so a multi-byte character split across
            // reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e(e.toString());
            return null;
        }
    }

    /**
     * Writes everything left in the stream to out; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks. Only the count read is written, since the last read usually fills
        // part of the buffer.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Screen width in dp.
     */
    public static float getScaleWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * Screen height in dp.
     */
    public static float getScaleHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
