/*
 * Stores and loads rows of the region table, mapping each row to a Region value. A batch insert
 * happens in one transaction, and each query is wrapped by RxUtils.createTask into an Observable
 * that runs on subscription. Two queries turn their cursor into a list through
 * readRegionsFromCursor, which closes it, while getRegionsByAlpha2Code emits the open cursor
 * itself.
 */
package app.belvero.ru.havebeenin.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.belvero.ru.havebeenin.database.DbUtil;
import app.belvero.ru.havebeenin.database.HaveBeenContract;
import app.belvero.ru.havebeenin.model.Region;
import app.belvero.ru.havebeenin.util.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

public final class RegionDao {
  private final SQLiteOpenHelper dbHelper;

  public RegionDao(SQLiteOpenHelper dbHelper) {
    this.dbHelper = dbHelper;
  }


  public void insertRegions(List<Region> regions) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.beginTransaction();
    try {
      for (Region region : regions) {
        // insertOrThrow raises on the first failing row, which skips setTransactionSuccessful, so
        // the whole batch is rolled back; an empty list commits an empty transaction.
        db.insertOrThrow("region", null, getContentValues(region));
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }


  public Observable<List<Region>> getRegions() {

    return RxUtils.createTask(new Func0<List<Region>>() {
      @Override
      public List<Region> call() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("region",
          null,
          null,
          null,
          null,
          null,
          null);
        return readRegionsFromCursor(cursor);
      }
    });
  }

  public Observable<List<Region>> getRegionsByCountryCode(final String alpha2Code) {

    return RxUtils.createTask(new Func0<List<Region>>() {
      @Override
      public List<Region> call() {
        // Filters on the country_code column, with the code bound as an argument rather than
        // spliced into the SQL.
        String selection = "country_code = ?";
        String[] selectionArg = {alpha2Code};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("region", null, selection, selectionArg, null, null, null);
        return readRegionsFromCursor(cursor);
      }
    });
  }

  public Observable<Cursor> getRegionsByAlpha2Code(final String alpha2Code) {

    return RxUtils.createTask(new Func0<Cursor>() {
      @Override
      public Cursor call() {
        String selection = "country_code = ?";
        String[] selectionArg = {alpha2Code};
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The cursor is returned open and is neither read nor closed here, so whoever subscribes
        // owns it and must close it.
        return db.query("region", null, selection, selectionArg, null, null, null);
      }
    });
  }

  public long getCount() {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Counts every row of the region table with a single count query.
    return DatabaseUtils.queryNumEntries(db, "region");
  }


  /**
   * Reads only the row the cursor already points at, without moving it, so the caller must
   * position it first; the cursor is closed afterwards in every case.
   */
  public static Region readRegionFromCursor(Cursor cursor) {
    try {
      Map<String, Integer> columnIndexes =
        DbUtil.getColumnIndexes(cursor, HaveBeenContract.RegionsEntry.getAllColumn());
      return readFromCursor(cursor, columnIndexes);
    } finally {
      cursor.close();
    }
  }

  /**
   * Walks the cursor to its end, builds one Region per row, and closes the cursor even when
   * reading throws.
   */
  public static List<Region> readRegionsFromCursor(Cursor cursor) {
    List<Region> regions;
    try {
      regions = new ArrayList<>(cursor.getCount());
      Map<String, Integer> columnIndexes =
        DbUtil.getColumnIndexes(cursor, HaveBeenContract.RegionsEntry.getAllColumn());

      while (cursor.moveToNext()) {
        regions.add(readFromCursor(cursor, columnIndexes));
      }
    } finally {
      cursor.close();
    }
    return regions;
  }

  /**
   * No _id is put, so SQLite assigns the id on insert.
   */
  public static ContentValues getContentValues(Region region) {
    ContentValues values = new ContentValues(4);
    values.put("country_code", region.countryCode());
    values.put("subdivision_name", region.subdivisionName());
    values.put("code", region.code());
    return values;
  }

  private static Region readFromCursor(Cursor cursor, Map<String, Integer> columnIndexes) {
    return Region
      .create(cursor.getLong(columnIndexes.get(BaseColumns._ID)),
        cursor.getString(columnIndexes.get("country_code")),
        cursor.getString(columnIndexes.get("subdivision_name")),
        cursor.getString(columnIndexes.get("code"))
      );

  }
}
