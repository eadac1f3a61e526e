/*
 * A Parcelable region record with an id, country code, subdivision name and code, built through
 * AutoParcel_Region. It can also turn a list of regions into a JSON table: a header row with two
 * column names, followed by one [code, null] row per region.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import app.belvero.ru.havebeenin.annotations.AutoGson;
import app.belvero.ru.havebeenin.util.Logger;

import java.util.List;

import org.json.JSONArray;

@AutoGson
public abstract class Region  implements Parcelable {
    public static final String NAME_AREA = "Region";
    public static final String COUNT_VISITED = "CountVisited";

    public static Region create(long id, String countryCode, String subdivisionName, String code) {
        return new AutoParcel_Region(id, countryCode, subdivisionName, code);
    }

    public abstract long id();
    public abstract String countryCode();
    public abstract String subdivisionName();
    public abstract String code();

    /**
     * With an empty list the result holds only the header row; for regions coded "X1" and "X2" it
     * is [["Region","CountVisited"],["X1",null],["X2",null]].
     */
    public static JSONArray getJsonRegions(@NonNull List<Region> regions){
        JSONArray array = new JSONArray();

        array.put(getTitleName());

        for (Region region :
                regions) {
            array.put(region.getJsonCodeRegion());
        }

        Logger.e("getJsonRegions=" + array);

        return array;
    }

    public JSONArray getJsonCodeRegion() {
        JSONArray row = new JSONArray();
        row.put(code());
        // The second cell is always null, so each row leaves the CountVisited column empty.
        row.put(null);
        return row;
    }

    public static JSONArray getTitleName() {
        JSONArray row = new JSONArray();
        row.put(Region.NAME_AREA);
        row.put(Region.COUNT_VISITED);
        return row;
    }

}
