/*
 * Holds an immutable visit record and carries it through an Android Parcel. The record holds
 * dates, a country code, text fields, an optional nested Country and counts of notes and photos.
 * The constructor rejects null for countryCode, desc, name and cityName, while country may be
 * null. writeToParcel writes the values in declaration order, nesting the Country as a Parcelable.
 * CREATOR rebuilds a visit through the private Parcel constructor, which reads the values back in
 * the same order. equals and hashCode include the nested Country's own equality and hash.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

final class AutoParcel_Visit extends Visit {
    /**
     * Framework hook for rebuilding visits from a Parcel; it delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AutoParcel_Visit> CREATOR
            = new Parcelable.Creator<AutoParcel_Visit>() {
        @Override
        public AutoParcel_Visit createFromParcel(Parcel in) {
            return new AutoParcel_Visit(in);
        }

        @Override
        public AutoParcel_Visit[] newArray(int size) {
            return new AutoParcel_Visit[size];
        }
    };
    /**
     * This loader matters here because readValue must load the concrete class of the nested
     * Country by name to find its CREATOR.
     */
    private static final ClassLoader CL = AutoParcel_Visit.class.getClassLoader();
    private final long id;
    private final String countryCode;
    private final long endDate;
    private final long startDate;
    private final long createDate;
    private final String desc;
    private final String name;
    private final Country country;
    private final String cityName;
    private final int noteCount;
    private final int photoCount;

    /**
     * Four strings are required. The dates and counts are stored unchecked, so nothing here
     * enforces startDate <= endDate or non-negative counts.
     */
    AutoParcel_Visit(
            long id,
            String countryCode,
            long endDate,
            long startDate,
            long createDate,
            String desc,
            String name,
            Country country,
            String cityName,
            int noteCount,
            int photoCount) {
        this.id = id;
        if (countryCode == null) {
            throw new NullPointerException("Null countryCode");
        }
        this.countryCode = countryCode;
        this.endDate = endDate;
        this.startDate = startDate;
        this.createDate = createDate;
        if (desc == null) {
            throw new NullPointerException("Null desc");
        }
        this.desc = desc;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        // country is the only reference field left unchecked. The Nullable accessor below reflects
        // that it may hold null.
        this.country = country;
        if (cityName == null) {
            throw new NullPointerException("Null cityName");
        }
        this.cityName = cityName;
        this.noteCount = noteCount;
        this.photoCount = photoCount;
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
    public long endDate() {
        return endDate;
    }

    @Override
    public long startDate() {
        return startDate;
    }

    @Override
    public long createDate() {
        return createDate;
    }

    @Override
    public String desc() {
        return desc;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    @Nullable
    public Country country() {
        return country;
    }

    @Override
    public String cityName() {
        return cityName;
    }

    @Override
    public int noteCount() {
        return noteCount;
    }

    @Override
    public int photoCount() {
        return photoCount;
    }

    @Override
    public String toString() {
        return "Visit{"
                + "id=" + id
                + ", countryCode=" + countryCode
                + ", endDate=" + endDate
                + ", startDate=" + startDate
                + ", createDate=" + createDate
                + ", desc=" + desc
                + ", name=" + name
                + ", country=" + country
                + ", cityName=" + cityName
                + ", noteCount=" + noteCount
                + ", photoCount=" + photoCount
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Visit) {
            Visit that = (Visit) o;
            // country is compared through Country.equals, so two visits match only if their nested
            // countries match field by field. A null country equals only another null.
            return (this.id == that.id())
                    && (this.countryCode.equals(that.countryCode()))
                    && (this.endDate == that.endDate())
                    && (this.startDate == that.startDate())
                    && (this.createDate == that.createDate())
                    && (this.desc.equals(that.desc()))
                    && (this.name.equals(that.name()))
                    && ((this.country == null) ? (that.country() == null) : this.country.equals(that.country()))
                    && (this.cityName.equals(that.cityName()))
                    && (this.noteCount == that.noteCount())
                    && (this.photoCount == that.photoCount());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= this.countryCode.hashCode();
        h *= 1000003;
        h ^= (this.endDate >>> 32) ^ this.endDate;
        h *= 1000003;
        h ^= (this.startDate >>> 32) ^ this.startDate;
        h *= 1000003;
        h ^= (this.createDate >>> 32) ^ this.createDate;
        h *= 1000003;
        h ^= this.desc.hashCode();
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        // Mixes in the nested country's full hash, or 0 when it is null, keeping hashCode
        // consistent with equals.
        h ^= ((this.country == null) ? 0 : this.country.hashCode());
        h *= 1000003;
        h ^= this.cityName.hashCode();
        h *= 1000003;
        // The ints are XORed in directly, with no folding, because they already fit in 32 bits.
        h ^= this.noteCount;
        h *= 1000003;
        h ^= this.photoCount;
        return h;
    }

    /**
     * Reads the eleven values in writeToParcel's order. The country comes back as whatever
     * Parcelable class was written, rebuilt through that class's CREATOR, and null comes back as
     * null. The this(...) call re-applies the null checks.
     */
    private AutoParcel_Visit(Parcel in) {
        this(
            ((Long) in.readValue(CL)).longValue(),
            (String) in.readValue(CL),
            ((Long) in.readValue(CL)).longValue(),
            ((Long) in.readValue(CL)).longValue(),
            ((Long) in.readValue(CL)).longValue(),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (Country) in.readValue(CL),
            (String) in.readValue(CL),
            ((Integer) in.readValue(CL)).intValue(),
            ((Integer) in.readValue(CL)).intValue());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Long.valueOf(this.id));
        dest.writeValue(this.countryCode);
        dest.writeValue(Long.valueOf(this.endDate));
        dest.writeValue(Long.valueOf(this.startDate));
        dest.writeValue(Long.valueOf(this.createDate));
        dest.writeValue(this.desc);
        dest.writeValue(this.name);
        // writeValue on a Parcelable records its class name and then calls its writeToParcel, so
        // the country's fourteen values are nested inside this parcel. A null country is written
        // as a null marker.
        dest.writeValue(this.country);
        dest.writeValue(this.cityName);
        // The counts are boxed as Integer so that the reader's Integer casts line up.
        dest.writeValue(Integer.valueOf(this.noteCount));
        dest.writeValue(Integer.valueOf(this.photoCount));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
