/*
 * Supplies the application-scoped bindings: the App passed in at construction and a
 * HaveBeenDbHelper built from it, each created once per AppComponent.
 */
package app.belvero.ru.havebeenin;

import android.database.sqlite.SQLiteOpenHelper;

import app.belvero.ru.havebeenin.annotations.ApplicationScope;
import app.belvero.ru.havebeenin.database.HaveBeenDbHelper;
import app.belvero.ru.havebeenin.util.Logger;

import dagger.Provides;

@dagger.Module
public class AppModule {

    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @ApplicationScope
    @Provides
    App provideApp() {
        return app;
    }

    @ApplicationScope
    @Provides
    SQLiteOpenHelper getDbHelper(App app) {
        Logger.d("creating db helper");
        return new HaveBeenDbHelper(app);
    }

}
