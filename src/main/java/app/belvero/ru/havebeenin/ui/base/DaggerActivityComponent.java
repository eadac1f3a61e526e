/*
 * Builds the activity-level component: the Builder collects an ActivityModule and an AppComponent,
 * build() checks both are set, and initialize wraps the TaskManager factory in a ScopedProvider.
 * After that, every provideTaskManager call on the same component returns the instance made by the
 * first call.
 */
package app.belvero.ru.havebeenin.ui.base;

import app.belvero.ru.havebeenin.AppComponent;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Dagger component implementation holding one scoped TaskManager per activity.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<TaskManager> provideTaskManagerProvider;

  private DaggerActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider caches the first result, so the module is asked for a TaskManager at most
    // once per component.
    this.provideTaskManagerProvider = ScopedProvider.create(ActivityModule_ProvideTaskManagerFactory.create(builder.activityModule));
  }

  @Override
  public TaskManager provideTaskManager() {  
    return provideTaskManagerProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private AppComponent appComponent;
  
    private Builder() {  
    }
  
    /**
     * A missing module or component fails here with IllegalStateException rather than later, when
     * a TaskManager is first requested.
     */
    public ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }
  
    /**
     * The setters reject null at once, so build() only has to catch setters that were never
     * called.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {  
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
