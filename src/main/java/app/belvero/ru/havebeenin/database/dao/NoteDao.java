/*
 * Stores the notes attached to visits in the notes table, through the `SQLiteOpenHelper` passed to
 * the constructor. `insertOrUpdateNote` runs synchronously: it first updates by note id and
 * inserts only when no row matched. `deleteNote` and `getNotes` wrap their database work in
 * `RxUtils.createTask`. Reads map rows by looking up column positions by name and close the cursor
 * afterwards.
 */
package app.belvero.ru.havebeenin.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.belvero.ru.havebeenin.database.DbUtil;
import app.belvero.ru.havebeenin.database.HaveBeenContract;
import app.belvero.ru.havebeenin.database.HaveBeenContract.NoteEntry;
import app.belvero.ru.havebeenin.model.Note;
import app.belvero.ru.havebeenin.util.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

public final class NoteDao {

    private final SQLiteOpenHelper mDbHelper;

    public NoteDao(SQLiteOpenHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    /**
     * Returns -2 when an existing row with `note.id()` was updated, otherwise the result of the
     * insert. That is the new row id, or -1 when the ignored conflict skipped the row. For
     * example, id 5 present gives update count 1 and -2; an absent id gives an insert whose id
     * SQLite picks, since `getContentValues` omits `_ID`.
     */
    public long insertOrUpdateNote(Note note) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long id = -1;
        db.beginTransaction();
        try {
            String selection = BaseColumns._ID + " = ?";
            // The `long` id is bound as a string (`5` becomes "5"), and SQLite compares it against
            // the integer `_id` column.
            int countUpdated = db.update(HaveBeenContract.NoteEntry.TABLE_NAME,
                    NoteDao.getContentValues(note), selection,
                    new String[]{note.id() + ""});

            if (countUpdated == 0) {
                id = db.insertWithOnConflict(HaveBeenContract.NoteEntry.TABLE_NAME, null, getContentValues(note),
                        SQLiteDatabase.CONFLICT_IGNORE);
            }else{
                id = -2;
            }
            // The update and the possible insert commit together; an exception in either rolls
            // both back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Deletes each note by id and sums the affected row counts, so ids with no row add 0.
     * Everything runs in one transaction, so a failure removes none of the notes.
     */
    public Observable<Integer> deleteNote(List<Note> notes) {

        return RxUtils.createTask(new Func0<Integer>() {
             @Override
            public Integer call() {
                int count = 0;
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (Note note : notes) {

                        int res = db.delete(NoteEntry.TABLE_NAME,
                                NoteEntry._ID + " = ?",
                                new String[]{note.id() + ""});
                        count += res;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return count;
            }
        });
    }

    /**
     * Returns the visit's notes, newest `date_create` first; a visit with no notes yields an empty
     * list.
     */
    public Observable<List<Note>> getNotes(long visitId) {

        return RxUtils.createTask(new Func0<List<Note>>() {
            @Override
            public List<Note> call() {

                SQLiteDatabase db = mDbHelper.getReadableDatabase();

                Cursor cursor = db.query(NoteEntry.TABLE_NAME,
                        null,
                        NoteEntry.VISIT_ID + " = ?",
                        new String[]{visitId + ""},
                        null,
                        null,
                        NoteEntry.DATE_CREATE + " desc",
                        null);

                return readNotesFromCursor(cursor);
            }
        });

    }

    /**
     * Reads every row from the cursor's position to the end, and closes the cursor on return or
     * exception.
     */
    private List<Note> readNotesFromCursor(Cursor cursor) {

        try {
            List<Note> notes = new ArrayList<>(cursor.getCount());

            Map<String, Integer> columnIndexes = DbUtil.getColumnIndexes(cursor, NoteEntry.getAllColumn());

            while (cursor.moveToNext()) {
                Note note = readFromCursor(cursor, columnIndexes);
                notes.add(note);
            }
            return notes;
        } finally {
            cursor.close();
        }
    }

    /**
     * `_ID` and `VISIT_ID` are read with `getInt`, so values beyond the int range would be
     * truncated.
     */
    private static Note readFromCursor(Cursor cursor, Map<String, Integer> columnIndexes) {

        return Note.create(cursor.getInt(columnIndexes.get(NoteEntry._ID)),
                cursor.getInt(columnIndexes.get(NoteEntry.VISIT_ID)),
                cursor.getLong(columnIndexes.get(NoteEntry.DATE_CREATE)),
                cursor.getString(columnIndexes.get(NoteEntry.TEXT))
        );
    }

    /**
     * `_ID` is left out, so an update keeps the row's id and an insert lets AUTOINCREMENT assign
     * one.
     */
    public static ContentValues getContentValues(Note note) {
        ContentValues values = new ContentValues();
        values.put(NoteEntry.DATE_CREATE, note.dateCreate());
        values.put(NoteEntry.TEXT, note.text());
        values.put(NoteEntry.VISIT_ID, note.visitId());

        return values;
    }
}
