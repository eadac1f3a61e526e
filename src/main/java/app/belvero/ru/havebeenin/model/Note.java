/*
 * A Parcelable note belonging to a visit id, with creation time and text; create hands every field
 * to AutoParcel_Note.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcelable;

public abstract class Note implements Parcelable {
    public static Note create(long id, long visitId, long dateCreate, String text) {
        return new AutoParcel_Note(id, visitId, dateCreate, text);
    }

    public abstract long id();
    public abstract long visitId();
    public abstract long dateCreate();
    public abstract String text();
}
