/*
 * A Parcelable visit record built through AutoParcel_Visit, holding dates, description, name, an
 * optional Country, city, and note and photo counts. Two helpers build display titles from the
 * name, country and city. The second create copies an existing visit and swaps in a new country.
 */
package app.belvero.ru.havebeenin.model;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import app.belvero.ru.havebeenin.util.StringUtils;

public abstract class Visit implements Parcelable {

    public static Visit create(long id, String countryCode, long endDate,
                               long startDate, long createDate,
                               String desc, String name, Country country,
                               String cityName, int noteCount, int photoCount) {
        return new AutoParcel_Visit(
                id, countryCode, endDate, startDate, createDate, desc, name, country, cityName, noteCount, photoCount);
    }




    public abstract  long      id();
    public abstract  String    countryCode();
    public abstract  long      endDate();
    public abstract  long      startDate();
    public abstract  long      createDate();
    public abstract  String    desc();
    public abstract  String    name();

    @Nullable
    public abstract  Country   country();

    public abstract  String    cityName();
    public abstract  int       noteCount();
    public abstract  int       photoCount();

    public String getCountryCode() {
        return countryCode();
    }

    /**
     * Gives "<country name>-<visit name>". The dash and visit name are dropped when name() is
     * empty, and the country name and dash when there is no country.
     */
    public String getCountryVisitNameTitle(){

        StringBuilder builder = new StringBuilder(country() == null ? "" : country().name());

        if (!StringUtils.isEmpty(name())) {
            builder.append(builder.length() == 0 ? "" : "-").append(name());
        }

        return builder.toString();

    }

    /**
     * Starts with name(), then adds the country name and city in parentheses. For name "Trip",
     * country "France" and city "Paris" it gives "Trip (France, Paris)". With an empty city it
     * gives "Trip (France)", and with no country it gives "Trip(Paris)", with no space before the
     * bracket. name() and cityName() must be non-null, because both are dereferenced.
     */
    public String getGalleryTitle(){
        StringBuilder builder = new StringBuilder(name());

        if (country() != null) {
            builder.append(" (")
                    .append(country().getName())
                    .append(cityName().equals("")? "": ", " + cityName())
                    .append(")");
        } else
            builder.append(cityName().equals("")? "": "(" + cityName() + ")");

        return builder.toString();
    }

    public static Visit create(Visit visit, Country country) {
        return create(visit.id(), visit.countryCode(), visit.endDate(),
                visit.startDate(), visit.createDate(),
                visit.desc(), visit.name(), country,
                visit.cityName(), visit.noteCount(), visit.photoCount());
    }
}
