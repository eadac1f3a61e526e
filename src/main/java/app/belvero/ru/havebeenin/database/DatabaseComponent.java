/*
 * Subcomponent of AppComponent giving access to the five DAOs, each built by DatabaseModule around
 * the application's SQLiteOpenHelper; every accessor call returns a newly created DAO.
 */
package app.belvero.ru.havebeenin.database;

import app.belvero.ru.havebeenin.database.dao.CountryDao;
import app.belvero.ru.havebeenin.database.dao.NoteDao;
import app.belvero.ru.havebeenin.database.dao.PhotoDao;
import app.belvero.ru.havebeenin.database.dao.RegionDao;
import app.belvero.ru.havebeenin.database.dao.VisitDao;

import dagger.Subcomponent;

@Subcomponent(modules = DatabaseModule.class)
public interface DatabaseComponent {

    CountryDao countryDao();

    RegionDao regionDao();

    VisitDao visitDao();

    NoteDao noteDao();

    PhotoDao photoDao();
}
