/*
 * A Parcelable photo record tied to a visit id, holding creation time, text and a path string;
 * create passes every field, in order, to AutoParcel_Photo.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcelable;

public abstract class Photo implements Parcelable {
    public static Photo create(long id, long visitId, long dateCreate, String text, String path) {
        return new AutoParcel_Photo(id, visitId, dateCreate, text, path);
    }

    public abstract long         id();
    public abstract long     visitId();
    public abstract long dateCreate();
    public abstract String       text();
    public abstract String       path();
}
