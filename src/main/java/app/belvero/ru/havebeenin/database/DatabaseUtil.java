/*
 * Builds an SQL IN clause with one ? per element: column id with three values gives "id IN
 * (?,?,?)", and an empty collection gives "id IN ()".
 */
package app.belvero.ru.havebeenin.database;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;

public final class DatabaseUtil {

    public static <T> String createInQuerySelection(String columnName, Collection<T> selectionArgs) {
        String[] placeholders = new String[selectionArgs.size()];
        Arrays.fill(placeholders, "?");
        return columnName + " IN (" + TextUtils.join(",", placeholders) + ")";
    }
}
