/*
 * Supplies TaskManager by calling ActivityModule.provideTaskManager on each get() and failing with
 * NullPointerException if it returns null; the factory holds only the module.
 */
package app.belvero.ru.havebeenin.ui.base;

import dagger.internal.Factory;

/**
 * Factory that builds a new TaskManager on every get(); the component scopes it.
 */
public final class ActivityModule_ProvideTaskManagerFactory implements Factory<TaskManager> {
  private final ActivityModule module;

  public ActivityModule_ProvideTaskManagerFactory(ActivityModule module) {  
    // Assertions are off by default on the JVM, so a null module usually shows up only at the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public TaskManager get() {  
    TaskManager provided = module.provideTaskManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TaskManager> create(ActivityModule module) {  
    return new ActivityModule_ProvideTaskManagerFactory(module);
  }
}
