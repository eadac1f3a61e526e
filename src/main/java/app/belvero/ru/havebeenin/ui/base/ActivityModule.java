/*
 * Dagger module created with an activity. Its @ActivityScope provider builds one TaskManager per
 * component from the App, which it finds through App.getApplicationComponent using that activity
 * as context.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.app.Activity;
import android.content.Context;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.annotations.ActivityScope;

import dagger.Provides;

@dagger.Module
public class ActivityModule {
    private final Context context;

    public ActivityModule(Activity activity) {
        this.context = activity;
    }

    @Provides
    @ActivityScope
    TaskManager provideTaskManager() {
        App application = App.getApplicationComponent(context).app();
        return new TaskManager(application);
    }

}
