/*
 * Holds an immutable country record of fourteen values and carries it through an Android Parcel.
 * Values enter through the package-private constructor, which rejects a null name or nameRu; the
 * other strings may be null. writeToParcel boxes each field and writes it in declaration order.
 * CREATOR hands the parcel to the private Parcel constructor, which reads the values back in that
 * same order and routes them through the main constructor, so the null checks run again. equals
 * and hashCode cover every field, so instances behave as value keys in hash-based collections.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

final class AutoParcel_Country extends Country {
    /**
     * Hook the Android framework uses to rebuild instances from a Parcel. It must be a public
     * static field named CREATOR; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<AutoParcel_Country> CREATOR
            = new Parcelable.Creator<AutoParcel_Country>() {
        @Override
        public AutoParcel_Country createFromParcel(Parcel in) {
            return new AutoParcel_Country(in);
        }

        @Override
        public AutoParcel_Country[] newArray(int size) {
            return new AutoParcel_Country[size];
        }
    };
    /**
     * Class loader passed to every Parcel.readValue call so that any value needing a class lookup
     * can be resolved. The boxed Long, String and Double values here pass through it as well.
     */
    private static final ClassLoader CL = AutoParcel_Country.class.getClassLoader();
    private final long id;
    private final String name;
    private final String nameRu;
    private final String alphaTwo;
    private final String alphaThree;
    private final String countryCode;
    private final String iso;
    private final String region;
    private final String subRegion;
    private final String regionCode;
    private final String flagUrl;
    private final String subRegionCode;
    private final double lat;
    private final double lng;

    /**
     * Only name and nameRu are required: a null for either throws NullPointerException before any
     * later field is assigned. The ten code, region and URL strings may be null, and lat and lng
     * are stored exactly as passed.
     */
    AutoParcel_Country(
            long id,
            String name,
            String nameRu,
            String alphaTwo,
            String alphaThree,
            String countryCode,
            String iso,
            String region,
            String subRegion,
            String regionCode,
            String flagUrl,
            String subRegionCode,
            double lat,
            double lng) {
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (nameRu == null) {
            throw new NullPointerException("Null nameRu");
        }
        this.nameRu = nameRu;
        // No checks from here on. A null is stored as is, and equals, hashCode and toString each
        // handle it explicitly.
        this.alphaTwo = alphaTwo;
        this.alphaThree = alphaThree;
        this.countryCode = countryCode;
        this.iso = iso;
        this.region = region;
        this.subRegion = subRegion;
        this.regionCode = regionCode;
        this.flagUrl = flagUrl;
        this.subRegionCode = subRegionCode;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String nameRu() {
        return nameRu;
    }

    @Override
    @Nullable
    public String alphaTwo() {
        return alphaTwo;
    }

    @Override
    @Nullable
    public String alphaThree() {
        return alphaThree;
    }

    @Override
    @Nullable
    public String countryCode() {
        return countryCode;
    }

    @Override
    @Nullable
    public String iso() {
        return iso;
    }

    @Override
    @Nullable
    public String region() {
        return region;
    }

    @Override
    @Nullable
    public String subRegion() {
        return subRegion;
    }

    @Override
    @Nullable
    public String regionCode() {
        return regionCode;
    }

    @Override
    @Nullable
    public String flagUrl() {
        return flagUrl;
    }

    @Override
    @Nullable
    public String subRegionCode() {
        return subRegionCode;
    }

    @Override
    @Nullable
    public double lat() {
        return lat;
    }

    @Override
    @Nullable
    public double lng() {
        return lng;
    }

    @Override
    public String toString() {
        // Plain concatenation prints a null field as the text null, for example Country{id=7,
        // name=X, nameRu=Y, alphaTwo=null, ...}.
        return "Country{"
                + "id=" + id
                + ", name=" + name
                + ", nameRu=" + nameRu
                + ", alphaTwo=" + alphaTwo
                + ", alphaThree=" + alphaThree
                + ", countryCode=" + countryCode
                + ", iso=" + iso
                + ", region=" + region
                + ", subRegion=" + subRegion
                + ", regionCode=" + regionCode
                + ", flagUrl=" + flagUrl
                + ", subRegionCode=" + subRegionCode
                + ", lat=" + lat
                + ", lng=" + lng
                + "}";
    }

    /**
     * Accepts any Country, not only this class, and reads the other side through its accessors.
     * Another Country implementation holding equal values therefore compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Country) {
            Country that = (Country) o;
            // name and nameRu are compared directly because the constructor guarantees they are
            // non-null. Each nullable string counts as equal when both sides are null. The doubles
            // are compared by raw bit pattern, so NaN equals NaN while 0.0 and -0.0 differ, which
            // matches how hashCode mixes them.
            return (this.id == that.id())
                    && (this.name.equals(that.name()))
                    && (this.nameRu.equals(that.nameRu()))
                    && ((this.alphaTwo == null) ? (that.alphaTwo() == null) : this.alphaTwo.equals(that.alphaTwo()))
                    && ((this.alphaThree == null) ? (that.alphaThree() == null) : this.alphaThree.equals(that.alphaThree()))
                    && ((this.countryCode == null) ? (that.countryCode() == null) : this.countryCode.equals(that.countryCode()))
                    && ((this.iso == null) ? (that.iso() == null) : this.iso.equals(that.iso()))
                    && ((this.region == null) ? (that.region() == null) : this.region.equals(that.region()))
                    && ((this.subRegion == null) ? (that.subRegion() == null) : this.subRegion.equals(that.subRegion()))
                    && ((this.regionCode == null) ? (that.regionCode() == null) : this.regionCode.equals(that.regionCode()))
                    && ((this.flagUrl == null) ? (that.flagUrl() == null) : this.flagUrl.equals(that.flagUrl()))
                    && ((this.subRegionCode == null) ? (that.subRegionCode() == null) : this.subRegionCode.equals(that.subRegionCode()))
                    && (Double.doubleToLongBits(this.lat) == Double.doubleToLongBits(that.lat()))
                    && (Double.doubleToLongBits(this.lng) == Double.doubleToLongBits(that.lng()));
        }
        return false;
    }

    /**
     * Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
     * that field's hash. Because of the multiplication, the same values in a different arrangement
     * give a different result. A null field contributes 0.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // A long is folded to 32 bits by XORing its high half into its low half; the compound ^=
        // narrows the long result to int. For id 0x0000000100000002 this is 1 ^ 2, a contribution
        // of 3.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.nameRu.hashCode();
        h *= 1000003;
        h ^= ((this.alphaTwo == null) ? 0 : this.alphaTwo.hashCode());
        h *= 1000003;
        h ^= ((this.alphaThree == null) ? 0 : this.alphaThree.hashCode());
        h *= 1000003;
        h ^= ((this.countryCode == null) ? 0 : this.countryCode.hashCode());
        h *= 1000003;
        h ^= ((this.iso == null) ? 0 : this.iso.hashCode());
        h *= 1000003;
        h ^= ((this.region == null) ? 0 : this.region.hashCode());
        h *= 1000003;
        h ^= ((this.subRegion == null) ? 0 : this.subRegion.hashCode());
        h *= 1000003;
        h ^= ((this.regionCode == null) ? 0 : this.regionCode.hashCode());
        h *= 1000003;
        h ^= ((this.flagUrl == null) ? 0 : this.flagUrl.hashCode());
        h *= 1000003;
        h ^= ((this.subRegionCode == null) ? 0 : this.subRegionCode.hashCode());
        h *= 1000003;
        // Each double is folded the same way from its IEEE bit pattern, which keeps hashCode
        // consistent with the bit-based comparison in equals.
        h ^= (Double.doubleToLongBits(this.lat) >>> 32) ^ Double.doubleToLongBits(this.lat);
        h *= 1000003;
        h ^= (Double.doubleToLongBits(this.lng) >>> 32) ^ Double.doubleToLongBits(this.lng);
        return h;
    }

    /**
     * Reads the fourteen values in exactly the order writeToParcel writes them: one Long, twelve
     * Strings, then two Doubles. Reordering either side shifts every later value into the wrong
     * field and can break the casts. Delegating to this(...) re-applies the null checks on name
     * and nameRu.
     */
    private AutoParcel_Country(Parcel in) {
        this(
                ((Long) in.readValue(CL)).longValue(),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                ((Double) in.readValue(CL)).doubleValue(),
                ((Double) in.readValue(CL)).doubleValue());
    }

    /**
     * writeValue tags each value with its type, so nulls in the optional strings survive the round
     * trip. Primitives are boxed first so that the reader's Long and Double casts match. flags is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Long.valueOf(this.id));
        dest.writeValue(this.name);
        dest.writeValue(this.nameRu);
        dest.writeValue(this.alphaTwo);
        dest.writeValue(this.alphaThree);
        dest.writeValue(this.countryCode);
        dest.writeValue(this.iso);
        dest.writeValue(this.region);
        dest.writeValue(this.subRegion);
        dest.writeValue(this.regionCode);
        dest.writeValue(this.flagUrl);
        dest.writeValue(this.subRegionCode);
        dest.writeValue(Double.valueOf(this.lat));
        dest.writeValue(Double.valueOf(this.lng));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
