/*
 * Creates a PhotoDao on every get by fetching the helper from dbHelperProvider and passing it to
 * DatabaseModule.providePhotoDao. Nothing is cached between calls; a null result raises
 * NullPointerException.
 */
package app.belvero.ru.havebeenin.database;

import android.database.sqlite.SQLiteOpenHelper;

import app.belvero.ru.havebeenin.database.dao.PhotoDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseModule_ProvidePhotoDaoFactory implements Factory<PhotoDao> {
  private final DatabaseModule module;
  private final Provider<SQLiteOpenHelper> dbHelperProvider;

  public DatabaseModule_ProvidePhotoDaoFactory(DatabaseModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {  
    // With assertions disabled a null argument passes here and fails only at get().
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public PhotoDao get() {  
    PhotoDao provided = module.providePhotoDao(dbHelperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Called from DatabaseComponentImpl to build the photo DAO provider.
   */
  public static Factory<PhotoDao> create(DatabaseModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {  
    return new DatabaseModule_ProvidePhotoDaoFactory(module, dbHelperProvider);
  }
}
