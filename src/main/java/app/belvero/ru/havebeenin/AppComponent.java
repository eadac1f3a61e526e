/*
 * Root dependency graph exposing the application, one shared database helper and a fresh database
 * subcomponent for DAO access.
 */
package app.belvero.ru.havebeenin;

import android.database.sqlite.SQLiteOpenHelper;

import app.belvero.ru.havebeenin.annotations.ApplicationScope;
import app.belvero.ru.havebeenin.database.DatabaseComponent;

import dagger.Component;

@ApplicationScope
@Component(
        modules = {
                AppModule.class
        }
)
public interface AppComponent {

    App app();

    SQLiteOpenHelper getDbHelper();

    DatabaseComponent database();
}
