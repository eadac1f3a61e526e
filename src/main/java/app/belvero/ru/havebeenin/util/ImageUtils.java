package app.belvero.ru.havebeenin.util;

import java.io.File;

public final class ImageUtils {

    /**
     * Deletes the photo's file; a missing file is left as it is.
     */
    public static boolean deletePhoto(String path) {
        // Returns false when nothing was deleted, including when the file does not exist.
        return new File(path).delete();
    }
}
