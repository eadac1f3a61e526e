/*
 * Reads and writes rows of the photos table through a shared SQLiteOpenHelper and maps them to
 * Photo values. Writes that touch several rows run inside one transaction, which commits only if
 * every step finishes. Queries are wrapped by RxUtils.createTask into Observables that run on
 * subscription, and each one hands its cursor to readPhotosFromCursor, which builds the list and
 * closes the cursor.
 */
package app.belvero.ru.havebeenin.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.belvero.ru.havebeenin.database.DbUtil;
import app.belvero.ru.havebeenin.database.HaveBeenContract;
import app.belvero.ru.havebeenin.model.Photo;
import app.belvero.ru.havebeenin.util.CollectionUtils;
import app.belvero.ru.havebeenin.util.ImageUtils;
import app.belvero.ru.havebeenin.util.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

public final class PhotoDao {

  private final SQLiteOpenHelper mDbHelper;

  public PhotoDao(SQLiteOpenHelper dbHelper) {
    mDbHelper = dbHelper;
  }

  /**
   * Runs one insert in its own transaction and returns the new row id, or -1 if SQLite reports
   * failure. The values carry no _id, so SQLite assigns one; CONFLICT_REPLACE matters only if
   * another constraint of the table collides, in which case the old row is replaced.
   */
  public long insertPhoto(Photo photo) {
    long res;
    SQLiteDatabase db = mDbHelper.getWritableDatabase();
    db.beginTransaction();
    try {
      res = db.insertWithOnConflict("photos", null, getContentValues(photo), SQLiteDatabase.CONFLICT_REPLACE);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return res;
  }

  public Observable<Integer> deletePhotos(final List<Photo> photos) {
    return RxUtils.createTask(new Func0<Integer>() {
      @Override
      public Integer call() {
        int count = 0;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
          // Each photo is matched by its id, and its image file is deleted right after its row. An
          // exception from either call skips setTransactionSuccessful, so every row deleted in
          // this call is rolled back.
          for (Photo photo : photos) {
            int res = db.delete("photos",
              BaseColumns._ID + " = ?"
              , new String[]{photo.id() + ""});
            // An id with no row adds 0, so three photos with one already gone give a total of 2.
            count += res;
            ImageUtils.deletePhoto(photo.path());
          }
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
        return count;
      }
    });
  }


  public Observable<List<Long>> getGroupPhotoByVisitId() {

    return RxUtils.createTask(new Func0<List<Long>>() {
      @Override
      public List<Long> call() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // one row per visit
        Cursor cursor = db.query("photos",
          null,
          null,
          null,
          "id_visit",
          null, null);

        List<Photo> photos = readPhotosFromCursor(cursor);
        // Keeps only the visit id of each grouped row, giving the ids of visits that have at least
        // one photo; photos of visits 5, 5 and 7 yield 5 and 7.
        return CollectionUtils.map(photos, photo -> photo.visitId());
      }
    });
  }

  public Observable<List<Photo>> getPhotos(final long visitId) {

    return RxUtils.createTask(new Func0<List<Photo>>() {
      @Override
      public List<Photo> call() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The visit id is bound as a string argument, and date_create desc puts the newest photo
        // first.
        Cursor cursor = db.query("photos",
          null,
          "id_visit = ?",
          new String[]{visitId + ""},
          null,
          null,
          "date_create desc",
          null);
        return readPhotosFromCursor(cursor);
      }
    });
  }

  private List<Photo> readPhotosFromCursor(Cursor cursor) {
    List<Photo> photos;
    try {
      // Presizes the list with the row count; the finally block closes the cursor even if reading
      // a row throws.
      photos = new ArrayList<>(cursor.getCount());
      Map<String, Integer> columnIndexes = DbUtil.getColumnIndexes(cursor, HaveBeenContract.PhotoEntry.getAllColumn());
      while (cursor.moveToNext()) {
        Photo photo = readFromCursor(cursor, columnIndexes);
        photos.add(photo);
      }
    } finally {
      cursor.close();
    }
    return photos;
  }

  private static Photo readFromCursor(Cursor cursor, Map<String, Integer> columnIndexes) {
    return Photo
      .create(cursor.getLong(columnIndexes.get(BaseColumns._ID)),
        cursor.getLong(columnIndexes.get("id_visit")),
        cursor.getLong(columnIndexes.get("date_create")),
        cursor.getString(columnIndexes.get("text")),
        cursor.getString(columnIndexes.get("path"))
      );
  }

  public static ContentValues getContentValues(Photo photo) {
    ContentValues values = new ContentValues();
    values.put("date_create", photo.dateCreate());
    values.put("text", photo.text());
    values.put("id_visit", photo.visitId());
    values.put("path", photo.path());
    return values;
  }

}
