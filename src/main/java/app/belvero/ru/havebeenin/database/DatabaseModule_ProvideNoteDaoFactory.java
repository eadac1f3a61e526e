/*
 * Creates a NoteDao on every get by passing the helper from dbHelperProvider to
 * DatabaseModule.provideNoteDao. No instance is cached, and a null result is turned into a
 * NullPointerException.
 */
package app.belvero.ru.havebeenin.database;

import android.database.sqlite.SQLiteOpenHelper;

import app.belvero.ru.havebeenin.database.dao.NoteDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseModule_ProvideNoteDaoFactory implements Factory<NoteDao> {
  private final DatabaseModule module;
  private final Provider<SQLiteOpenHelper> dbHelperProvider;

  public DatabaseModule_ProvideNoteDaoFactory(DatabaseModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {  
    // When assertions are disabled a null argument is accepted here and fails only at get().
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public NoteDao get() {  
    NoteDao provided = module.provideNoteDao(dbHelperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Called from DatabaseComponentImpl to build the note DAO provider.
   */
  public static Factory<NoteDao> create(DatabaseModule module, Provider<SQLiteOpenHelper> dbHelperProvider) {  
    return new DatabaseModule_ProvideNoteDaoFactory(module, dbHelperProvider);
  }
}
