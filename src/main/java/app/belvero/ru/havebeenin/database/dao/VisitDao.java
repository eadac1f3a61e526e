/*
 * Manages rows of the visit table and the notes and photos rows tied to each visit through
 * id_visit. Writes run in transactions that commit only if every statement succeeds, and reads are
 * wrapped by RxUtils.createTask into Observables that run on subscription. Reading visit rows also
 * looks up each visit's country through CountryDao with the same helper and attaches it to the
 * Visit. getVisits uses FULL_VISITS_QUERY, so each Visit also carries its note and photo counts,
 * while getVisitById reads plain visit columns and leaves both counts at 0.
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
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.util.CollectionUtils;
import app.belvero.ru.havebeenin.util.Logger;
import app.belvero.ru.havebeenin.util.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public final class VisitDao {

  /**
   * Returns every visit column plus two correlated counts, notes and photos whose id_visit equals
   * the visit's _id, ordered newest create_date first; a visit with 3 notes and no photos gets
   * count_note 3 and count_photo 0.
   */
  public final static String FULL_VISITS_QUERY = "select *, (select count(*)  from notes as n  " +
    "where n.id_visit = visit._id ) as count_note," +
    "(select count(*) from photos where id_visit = visit._id) as count_photo " +
    "from visit order by create_date desc;";
  private final SQLiteOpenHelper mDbHelper;

  public VisitDao(SQLiteOpenHelper dbHelper) {
    this.mDbHelper = dbHelper;
  }

  public long insertOrUpdateVisit(Visit visit) {
    long res = -1;
    SQLiteDatabase db = mDbHelper.getWritableDatabase();
    db.beginTransaction();
    try {
      // Tries an update by id first; the values hold no _id, so an updated row keeps its id.
      int countUpdate = db.update("visit", getContentValues(visit), BaseColumns._ID + " = ? ", new String[]{visit.id() + ""});
      if (countUpdate == 0) {
        // Reached when no row has this id; the new row gets an id from SQLite, which is returned,
        // or -1 if the insert is ignored or fails.
        res = db.insertWithOnConflict("visit",
          null,
          getContentValues(visit),
          SQLiteDatabase.CONFLICT_IGNORE);
      } else {
        // -2 marks that an existing row was updated
        res = -2;
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return res;
  }

  public Observable<Integer> deleteVisits(final List<Visit> visits) {
    return RxUtils.createTask(new Func0<Integer>() {
      @Override
      public Integer call() {
        int count = 0;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
          for (Visit visit : visits) {
            int res = db.delete("visit",
              BaseColumns._ID + " = ?"
              , new String[]{visit.id() + ""});
            // Only visit rows are counted; the photos and notes rows of the same visit are removed
            // in the same transaction, so a failure leaves all three tables unchanged. Image files
            // are not removed here.
            count = count + res;
            db.delete("photos",
              "id_visit = ?"
              , new String[]{visit.id() + ""});
            db.delete("notes",
              "id_visit = ?"
              , new String[]{visit.id() + ""});
          }
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }

        return count;
      }
    });


  }


  public Observable<List<String>> getCountryCodeVisits() {

    return getVisits()
      .map(new Func1<List<Visit>, List<String>>() {
        @Override
        public List<String> call(List<Visit> visits) {
          // Maps each visit from getVisits to its country code, keeping order and duplicates, so
          // two visits to one country give that code twice.
          return CollectionUtils.map(visits, visit -> visit.countryCode());
        }
      });
  }

  public Observable<Visit> getVisitById(final long visitId) {

    return RxUtils.createTask(new Func0<Visit>() {
      @Override
      public Visit call() {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query("visit",
          null,
          BaseColumns._ID + " = ?",
          new String[]{visitId + ""}, null, null, null);

        List<Visit> visits = readVisitsFromCursor(cursor, HaveBeenContract.VisitEntry.getVisitColumn());
        // The id matches at most one row; an unknown id leaves the list empty and the fallback
        // null is returned.
        return CollectionUtils.first(visits, null);
      }
    });

  }

  public Observable<List<Visit>> getVisits() {
    return RxUtils.createTask(new Func0<List<Visit>>() {
      @Override
      public List<Visit> call() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Logger.e(FULL_VISITS_QUERY);
        Cursor cursor = db.rawQuery(FULL_VISITS_QUERY, null);

        // getAllColumn must include the two count columns produced by FULL_VISITS_QUERY, or the counts
        // read as 0.
        return readVisitsFromCursor(cursor, HaveBeenContract.VisitEntry.getAllColumn());
      }
    });
  }

  public Observable<Cursor> getVisitsCursor() {
    return RxUtils.createTask(new Func0<Cursor>() {
      @Override
      public Cursor call() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Returns the open cursor over all visit rows unread; the subscriber must close it.
        return db.query("visit", null, null, null, null, null, null);
      }
    });
  }

  public long getCount() {
    final SQLiteDatabase db = mDbHelper.getReadableDatabase();
    return DatabaseUtils.queryNumEntries(db, "visit");
  }

  private List<Visit> readVisitsFromCursor(Cursor cursor, String[] projection) {
    List<Visit> visits;
    try {
      visits = new ArrayList<>(cursor.getCount());
      Map<String, Integer> columnIndexes = DbUtil.getColumnIndexes(cursor, projection);
      while (cursor.moveToNext()) {
        Visit visit = readFromCursor(cursor, columnIndexes);

        // Each row triggers a country query on the country_code column with this visit's code.
        Observable<List<Country>> countryValue = CountryDao.getCountryValue(mDbHelper, visit.countryCode(),
          "country_code");
        // The visit is appended from these callbacks: on success with the first country found, or
        // null when none matched, and on error without a country.
        countryValue.subscribe(countries -> {
          Visit visitWithCountry = Visit.create(visit, CollectionUtils.first(countries, null));
          visits.add(visitWithCountry);
        }, throwable -> {
          visits.add(visit);
        });


      }
    } finally {
      cursor.close();
    }
    return visits;
  }

  public static ContentValues getContentValues(Visit visit) {
    ContentValues values = new ContentValues();
    values.put("country", visit.countryCode());
    values.put("end_date", visit.endDate());
    values.put("start_date", visit.startDate());
    values.put("create_date", visit.createDate());
    values.put("city_name", visit.cityName());
    values.put("desc", visit.desc());
    values.put("name", visit.name());
    return values;
  }


  private static Visit readFromCursor(Cursor cursor, Map<String, Integer> columnIndexes) {


    // A null entry for a count column becomes index -1, which makes the count read as 0 below.
    Integer noteIndexValue = columnIndexes.get("count_note");
    int noteIndex = noteIndexValue == null ? -1 : columnIndexes.get("count_note");

    Integer photoIndexValue = columnIndexes.get("count_photo");
    int photoIndex = photoIndexValue == null ? -1 : columnIndexes.get("count_photo");

    return Visit.create(cursor.getLong(columnIndexes.get(BaseColumns._ID)),
      cursor.getString(columnIndexes.get("country")),
      cursor.getLong(columnIndexes.get("end_date")),
      cursor.getLong(columnIndexes.get("start_date")),
      cursor.getLong(columnIndexes.get("create_date")),
      cursor.getString(columnIndexes.get("desc")),
      cursor.getString(columnIndexes.get("name")),
      null,
      cursor.getString(columnIndexes.get("city_name")),
      noteIndex == -1 ? 0 : cursor.getInt(noteIndex),
      photoIndex == -1 ? 0 : cursor.getInt(photoIndex));
  }
}
