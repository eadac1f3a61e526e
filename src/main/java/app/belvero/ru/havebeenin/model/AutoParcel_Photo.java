/*
 * Holds an immutable photo record and carries it through an Android Parcel: an id, a visit id, a
 * creation time, a text and a path. The constructor rejects a null text or path. writeToParcel
 * writes the five values in declaration order, and CREATOR rebuilds a photo through the private
 * Parcel constructor, which reads them back in the same order. equals and hashCode cover every
 * field.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_Photo extends Photo {
    /**
     * Framework hook for rebuilding photos from a Parcel; it delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AutoParcel_Photo> CREATOR
            = new Parcelable.Creator<AutoParcel_Photo>() {
        @Override
        public AutoParcel_Photo createFromParcel(Parcel in) {
            return new AutoParcel_Photo(in);
        }

        @Override
        public AutoParcel_Photo[] newArray(int size) {
            return new AutoParcel_Photo[size];
        }
    };
    private static final ClassLoader CL = AutoParcel_Photo.class.getClassLoader();
    private final long id;
    private final long visitId;
    private final long dateCreate;
    private final String text;
    private final String path;

    /**
     * text and path must be non-null; the three longs are stored without any check.
     */
    AutoParcel_Photo(
            long id,
            long visitId,
            long dateCreate,
            String text,
            String path) {
        this.id = id;
        this.visitId = visitId;
        this.dateCreate = dateCreate;
        if (text == null) {
            throw new NullPointerException("Null text");
        }
        this.text = text;
        // path is checked only after text has been assigned, so a null text is reported first when
        // both are null.
        if (path == null) {
            throw new NullPointerException("Null path");
        }
        this.path = path;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public long visitId() {
        return visitId;
    }

    @Override
    public long dateCreate() {
        return dateCreate;
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public String path() {
        return path;
    }

    @Override
    public String toString() {
        return "Photo{"
                + "id=" + id
                + ", visitId=" + visitId
                + ", dateCreate=" + dateCreate
                + ", text=" + text
                + ", path=" + path
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Photo and compares it by value through its accessors. The strings are
        // compared directly because neither can be null here.
        if (o instanceof Photo) {
            Photo that = (Photo) o;
            return (this.id == that.id())
                    && (this.visitId == that.visitId())
                    && (this.dateCreate == that.dateCreate())
                    && (this.text.equals(that.text()))
                    && (this.path.equals(that.path()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each long as (x >>> 32) ^ x, mixes all five fields with the multiply-and-XOR step,
        // and stays consistent with equals.
        int h = 1;
        h *= 1000003;
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (this.visitId >>> 32) ^ this.visitId;
        h *= 1000003;
        h ^= (this.dateCreate >>> 32) ^ this.dateCreate;
        h *= 1000003;
        h ^= this.text.hashCode();
        h *= 1000003;
        h ^= this.path.hashCode();
        return h;
    }

    /**
     * Reads three Longs and then two Strings, the order writeToParcel uses. A mismatch on either
     * side would swap text and path or break the casts.
     */
    private AutoParcel_Photo(Parcel in) {
        this(
            ((Long) in.readValue(CL)).longValue(),
            ((Long) in.readValue(CL)).longValue(),
            ((Long) in.readValue(CL)).longValue(),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    /**
     * Boxes the longs so that the reader's Long casts match, then writes both strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Long.valueOf(this.id));
        dest.writeValue(Long.valueOf(this.visitId));
        dest.writeValue(Long.valueOf(this.dateCreate));
        dest.writeValue(this.text);
        dest.writeValue(this.path);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
