/*
 * Holds an immutable region record and carries it through an Android Parcel: an id, a country
 * code, a subdivision name and a code. The constructor rejects null for any of the three strings.
 * writeToParcel writes the fields in declaration order, and CREATOR rebuilds a region through the
 * private Parcel constructor, which reads them back in the same order. equals and hashCode compare
 * and hash all four fields.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_Region extends Region {
    /**
     * Framework hook for rebuilding regions from a Parcel; it delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AutoParcel_Region> CREATOR
            = new Parcelable.Creator<AutoParcel_Region>() {
        @Override
        public AutoParcel_Region createFromParcel(Parcel in) {
            return new AutoParcel_Region(in);
        }

        @Override
        public AutoParcel_Region[] newArray(int size) {
            return new AutoParcel_Region[size];
        }
    };
    private static final ClassLoader CL = AutoParcel_Region.class.getClassLoader();
    private final long id;
    private final String countryCode;
    private final String subdivisionName;
    private final String code;

    /**
     * All three strings are required, and they are checked in parameter order, so the first null
     * one is the one reported. id is stored without any check.
     */
    AutoParcel_Region(
            long id,
            String countryCode,
            String subdivisionName,
            String code) {
        this.id = id;
        if (countryCode == null) {
            throw new NullPointerException("Null countryCode");
        }
        this.countryCode = countryCode;
        if (subdivisionName == null) {
            throw new NullPointerException("Null subdivisionName");
        }
        this.subdivisionName = subdivisionName;
        if (code == null) {
            throw new NullPointerException("Null code");
        }
        this.code = code;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String countryCode() {
        return countryCode;
    }

    @Override
    public String subdivisionName() {
        return subdivisionName;
    }

    @Override
    public String code() {
        return code;
    }

    @Override
    public String toString() {
        return "Region{"
                + "id=" + id
                + ", countryCode=" + countryCode
                + ", subdivisionName=" + subdivisionName
                + ", code=" + code
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Region and compares it by value. No null guards are needed because the
        // constructor has already rejected null strings.
        if (o instanceof Region) {
            Region that = (Region) o;
            return (this.id == that.id())
                    && (this.countryCode.equals(that.countryCode()))
                    && (this.subdivisionName.equals(that.subdivisionName()))
                    && (this.code.equals(that.code()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-and-XOR over the four fields; id is folded from 64 to 32 bits as (id >>> 32) ^
        // id.
        int h = 1;
        h *= 1000003;
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= this.countryCode.hashCode();
        h *= 1000003;
        h ^= this.subdivisionName.hashCode();
        h *= 1000003;
        h ^= this.code.hashCode();
        return h;
    }

    /**
     * Reads one Long and then three Strings, the order writeToParcel uses. The this(...) call
     * re-applies the null checks.
     */
    private AutoParcel_Region(Parcel in) {
        this(
            ((Long) in.readValue(CL)).longValue(),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    /**
     * Boxes id as a Long so that the reader's cast matches, then writes the three strings in field
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Long.valueOf(this.id));
        dest.writeValue(this.countryCode);
        dest.writeValue(this.subdivisionName);
        dest.writeValue(this.code);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
