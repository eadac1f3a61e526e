/*
 * Supplies the SQLiteOpenHelper binding: each get() asks the App provider for the application,
 * passes it to AppModule.getDbHelper and rejects a null result with NullPointerException. The
 * factory keeps nothing between calls, so any single-instance behaviour comes from the provider
 * that wraps it.
 */
package app.belvero.ru.havebeenin;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory that builds the db helper from the App; the component wraps it in a ScopedProvider.
 */
public final class AppModule_GetDbHelperFactory implements Factory<SQLiteOpenHelper> {
  private final AppModule module;
  private final Provider<App> appProvider;

  public AppModule_GetDbHelperFactory(AppModule module, Provider<App> appProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null module or
    // provider goes unnoticed until get() uses it.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SQLiteOpenHelper get() {  
    // The App is fetched on every call rather than at construction, so the App provider decides
    // which instance is passed in.
    SQLiteOpenHelper provided = module.getDbHelper(appProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SQLiteOpenHelper> create(AppModule module, Provider<App> appProvider) {  
    return new AppModule_GetDbHelperFactory(module, appProvider);
  }
}
