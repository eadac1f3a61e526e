/*
 * Holds one shared formatter for day, short month name and year in the default locale.
 */
package app.belvero.ru.havebeenin.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    public static final SimpleDateFormat sdfFullDate = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());}
