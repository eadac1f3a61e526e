package app.belvero.ru.havebeenin.database;

import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public final class DbUtil {

    /**
     * Maps each given column to its cursor index; getColumnIndexOrThrow fails fast if the cursor
     * lacks one of them.
     */
    public static Map<String, Integer> getColumnIndexes(Cursor cursor, String[] columns) {
        // Sized to the column count up front. A column named twice keeps a single entry, so the
        // map can be smaller than columns.
        ArrayMap<String, Integer> columnToIndex = new ArrayMap<>(columns.length);
        for (String column : columns) {
            columnToIndex.put(column, cursor.getColumnIndexOrThrow(column));
        }
        return columnToIndex;
    }
}
