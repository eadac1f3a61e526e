/*
 * Holds an immutable note record and carries it through an Android Parcel: an id, a visit id, a
 * creation time and a text. The constructor rejects a null text. writeToParcel writes the four
 * values in declaration order, and CREATOR rebuilds a note through the private Parcel constructor,
 * which reads them back in the same order. equals and hashCode cover all four fields.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_Note extends Note {
    /**
     * Framework hook for rebuilding notes from a Parcel; it delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AutoParcel_Note> CREATOR
            = new Parcelable.Creator<AutoParcel_Note>() {
        @Override
        public AutoParcel_Note createFromParcel(Parcel in) {
            return new AutoParcel_Note(in);
        }

        @Override
        public AutoParcel_Note[] newArray(int size) {
            return new AutoParcel_Note[size];
        }
    };
    private static final ClassLoader CL = AutoParcel_Note.class.getClassLoader();
    private final long id;
    private final long visitId;
    private final long dateCreate;
    private final String text;

    /**
     * Only text is checked. The three longs are stored unchanged, with no range or ordering check.
     */
    AutoParcel_Note(
            long id,
            long visitId,
            long dateCreate,
            String text) {
        this.id = id;
        this.visitId = visitId;
        this.dateCreate = dateCreate;
        if (text == null) {
            throw new NullPointerException("Null text");
        }
        this.text = text;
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
    public String toString() {
        return "Note{"
                + "id=" + id
                + ", visitId=" + visitId
                + ", dateCreate=" + dateCreate
                + ", text=" + text
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Note and reads it through its accessors, so equality is by value across
        // implementations. text needs no null guard because the constructor rejects null.
        if (o instanceof Note) {
            Note that = (Note) o;
            return (this.id == that.id())
                    && (this.visitId == that.visitId())
                    && (this.dateCreate == that.dateCreate())
                    && (this.text.equals(that.text()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Applies the same multiply-by-1000003-then-XOR step to each field in order. Each long is
        // folded as (x >>> 32) ^ x before being narrowed to int; a visitId of 5, for example,
        // contributes 5.
        int h = 1;
        h *= 1000003;
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (this.visitId >>> 32) ^ this.visitId;
        h *= 1000003;
        h ^= (this.dateCreate >>> 32) ^ this.dateCreate;
        h *= 1000003;
        h ^= this.text.hashCode();
        return h;
    }

    /**
     * The read order must mirror writeToParcel, three Longs and then a String. The this(...) call
     * re-runs the null check on text.
     */
    private AutoParcel_Note(Parcel in) {
        this(
            ((Long) in.readValue(CL)).longValue(),
            ((Long) in.readValue(CL)).longValue(),
            ((Long) in.readValue(CL)).longValue(),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Long.valueOf(this.id));
        dest.writeValue(Long.valueOf(this.visitId));
        dest.writeValue(Long.valueOf(this.dateCreate));
        dest.writeValue(this.text);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
