/*
 * Declares the value type for a country: abstract accessors and a Parcelable contract, with
 * construction through create. Helpers turn a list of countries into a JSON array of rows, a
 * header row followed by one single-name row per country.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import app.belvero.ru.havebeenin.annotations.AutoGson;
import app.belvero.ru.havebeenin.util.Logger;

import java.util.List;

import org.json.JSONArray;

@AutoGson
public abstract class Country implements Parcelable {

    /**
     * Builds the parcelable implementation, so the constructor's null checks on name and nameRu
     * apply. alpha2, alpha3 and iso31662 fill alphaTwo, alphaThree and iso.
     */
    public static Country create(
            long id,
            String name,
            String nameRu,
            String alpha2,
            String alpha3,
            String countryCode,
            String iso31662,
            String region,
            String subRegion,
            String regionCode,
            String flagUrl,
            String subRegionCode,
            double lat,
            double lng) {

        return new AutoParcel_Country(id, name, nameRu, alpha2, alpha3, countryCode, iso31662, region,
                subRegion, regionCode, flagUrl, subRegionCode, lat, lng);
    }

    public static final String NAME_AREA = "Country";
    public static final String COUNT_REGIONS = "CountRegions";

    public int getCountRegions() {
        return 1;
    }

    /**
     * Puts the header row first and then one row per country in list order. Two countries named A
     * and B give [["Country"],["A"],["B"]], and an empty list gives just [["Country"]]. The result
     * is logged before being returned.
     */
    public static JSONArray getJsonCountries(List<Country> countries) {
        JSONArray array = new JSONArray();
        array.put(getTitleName());

        for (Country country : countries) {
            array.put(country.getJsonNameCountry());
        }

        Logger.e("getJsonCountries=" + array);
        return array;
    }

    /**
     * Returns a one-element row holding the name.
     */
    public JSONArray getJsonNameCountry() {
        JSONArray row = new JSONArray();
        row.put(name());
        return row;
    }

    /**
     * Header row holding NAME_AREA, used as the first entry by getJsonCountries.
     */
    public static JSONArray getTitleName() {
        JSONArray row = new JSONArray();
        row.put(NAME_AREA);
        return row;
    }

    public String getName() {
        return name();
    }

    public abstract long id();

    public abstract String name();

    public abstract String nameRu();

    @Nullable
    public abstract String alphaTwo();

    @Nullable
    public abstract String alphaThree();

    @Nullable
    public abstract String countryCode();

    @Nullable
    public abstract String iso();

    @Nullable
    public abstract String region();

    @Nullable
    public abstract String subRegion();

    @Nullable
    public abstract String regionCode();

    @Nullable
    public abstract String flagUrl();

    @Nullable
    public abstract String subRegionCode();

    @Nullable
    public abstract double lat();

    @Nullable
    public abstract double lng();
}
