/*
 * Supplies the App binding by delegating each get() to AppModule.provideApp and turning a null
 * return into a NullPointerException, so consumers never receive null.
 */
package app.belvero.ru.havebeenin;

import dagger.internal.Factory;

/**
 * Factory that hands out the App held by AppModule.
 */
public final class AppModule_ProvideAppFactory implements Factory<App> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public App get() {  
    // Nothing is cached here; every call goes back to the module.
    App provided = module.provideApp();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<App> create(AppModule module) {  
    return new AppModule_ProvideAppFactory(module);
  }
}
