/*
 * Implements AppComponent by wiring AppModule's bindings through providers. The App and the
 * database helper are wrapped in ScopedProvider, so each is created on first request and reused;
 * the helper factory takes the App provider as its input. database() builds a new inner
 * DatabaseComponentImpl on every call, whose DAO factories are unscoped and all draw from the
 * shared helper provider. Obtain an instance through builder(), set appModule, then call build().
 */
package app.belvero.ru.havebeenin;

import android.database.sqlite.SQLiteOpenHelper;

import app.belvero.ru.havebeenin.database.DatabaseComponent;
import app.belvero.ru.havebeenin.database.DatabaseModule;
import app.belvero.ru.havebeenin.database.DatabaseModule_ProvideCountryDaoFactory;
import app.belvero.ru.havebeenin.database.DatabaseModule_ProvideNoteDaoFactory;
import app.belvero.ru.havebeenin.database.DatabaseModule_ProvidePhotoDaoFactory;
import app.belvero.ru.havebeenin.database.DatabaseModule_ProvideRegionDaoFactory;
import app.belvero.ru.havebeenin.database.DatabaseModule_ProvideVisitDaoFactory;
import app.belvero.ru.havebeenin.database.dao.CountryDao;
import app.belvero.ru.havebeenin.database.dao.NoteDao;
import app.belvero.ru.havebeenin.database.dao.PhotoDao;
import app.belvero.ru.havebeenin.database.dao.RegionDao;
import app.belvero.ru.havebeenin.database.dao.VisitDao;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached App; app() and the helper factory see the same instance.
   */
  private Provider<App> provideAppProvider;
  private Provider<SQLiteOpenHelper> getDbHelperProvider;

  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The App provider must be assigned first because the helper factory is built from it.
   */
  private void initialize(final Builder builder) {  
    this.provideAppProvider = ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));
    this.getDbHelperProvider = ScopedProvider.create(AppModule_GetDbHelperFactory.create(builder.appModule, provideAppProvider));
  }

  @Override
  public App app() {  
    return provideAppProvider.get();
  }

  @Override
  public SQLiteOpenHelper getDbHelper() {  
    return getDbHelperProvider.get();
  }

  @Override
  public DatabaseComponent database() {
    // Each call creates a new subcomponent, and its DAOs are rebuilt on every request, yet all of
    // them wrap the one cached helper.
    return new DatabaseComponentImpl();
  }

  public static final class Builder {
    private AppModule appModule;
  
    private Builder() {  
    }
  
    public AppComponent build() {  
      // initialize reads appModule unconditionally, so build() refuses to go on without it.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }
  
    public Builder appModule(AppModule appModule) {  
      // A null module is rejected here at once rather than surfacing later in build().
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }

  /**
   * Inner class so its factories can reach the outer getDbHelperProvider, tying every DAO to the
   * application-wide helper.
   */
  private final class DatabaseComponentImpl implements DatabaseComponent {
    private final DatabaseModule databaseModule;
    private Provider<CountryDao> provideCountryDaoProvider;
    private Provider<RegionDao> provideRegionDaoProvider;
    private Provider<VisitDao> provideVisitDaoProvider;
    private Provider<NoteDao> provideNoteDaoProvider;
    private Provider<PhotoDao> providePhotoDaoProvider;

    private DatabaseComponentImpl() {
      // DatabaseModule has no fields, so a new one per subcomponent behaves the same as a shared
      // one.
      this.databaseModule = new DatabaseModule();
      initialize();
    }

    private void initialize() {
      this.provideCountryDaoProvider = DatabaseModule_ProvideCountryDaoFactory.create(databaseModule, getDbHelperProvider);
      this.provideRegionDaoProvider = DatabaseModule_ProvideRegionDaoFactory.create(databaseModule, getDbHelperProvider);
      this.provideVisitDaoProvider = DatabaseModule_ProvideVisitDaoFactory.create(databaseModule, getDbHelperProvider);
      this.provideNoteDaoProvider = DatabaseModule_ProvideNoteDaoFactory.create(databaseModule, getDbHelperProvider);
      this.providePhotoDaoProvider = DatabaseModule_ProvidePhotoDaoFactory.create(databaseModule, getDbHelperProvider);
    }

    @Override
    public CountryDao countryDao() {
      return provideCountryDaoProvider.get();
    }

    @Override
    public RegionDao regionDao() {
      return provideRegionDaoProvider.get();
    }

    @Override
    public VisitDao visitDao() {
      return provideVisitDaoProvider.get();
    }

    @Override
    public NoteDao noteDao() {
      return provideNoteDaoProvider.get();
    }

    @Override
    public PhotoDao photoDao() {
      return providePhotoDaoProvider.get();
    }
  }
}
