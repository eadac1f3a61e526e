/*
 * Builds each of the five DAOs around the SQLiteOpenHelper passed in, logging each creation. No
 * method is scoped, so every request creates a new DAO object; sharing comes only from the helper,
 * which AppModule supplies once per AppComponent.
 */
package app.belvero.ru.havebeenin.database;

import android.database.sqlite.SQLiteOpenHelper;

import app.belvero.ru.havebeenin.database.dao.CountryDao;
import app.belvero.ru.havebeenin.database.dao.NoteDao;
import app.belvero.ru.havebeenin.database.dao.PhotoDao;
import app.belvero.ru.havebeenin.database.dao.RegionDao;
import app.belvero.ru.havebeenin.database.dao.VisitDao;
import app.belvero.ru.havebeenin.util.Logger;

import dagger.Provides;

@dagger.Module
public class DatabaseModule {
    /**
     * Takes SQLiteOpenHelper, the type AppModule binds, so the argument is resolved from the
     * application graph.
     */
    @Provides
    public PhotoDao providePhotoDao(SQLiteOpenHelper dbHelper) {
        Logger.d("creating photo dao");
        return new PhotoDao(dbHelper);
    }

    @Provides
    public NoteDao provideNoteDao(SQLiteOpenHelper dbHelper) {
        Logger.d("creating note dao");
        return new NoteDao(dbHelper);
    }

    @Provides
    public CountryDao provideCountryDao(SQLiteOpenHelper dbHelper) {
        Logger.d("creating country dao");
        return new CountryDao(dbHelper);
    }

    @Provides
    public RegionDao provideRegionDao(SQLiteOpenHelper dbHelper) {
        Logger.d("creating region dao");
        return new RegionDao(dbHelper);
    }

    @Provides
    public VisitDao provideVisitDao(SQLiteOpenHelper dbHelper) {
        Logger.d("creating visit dao");
        return new VisitDao(dbHelper);
    }

}
