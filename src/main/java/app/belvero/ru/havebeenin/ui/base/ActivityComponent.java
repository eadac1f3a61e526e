/*
 * Dagger component for one activity scope; it depends on AppComponent and exposes the TaskManager
 * built by ActivityModule.
 */
package app.belvero.ru.havebeenin.ui.base;

import app.belvero.ru.havebeenin.AppComponent;
import app.belvero.ru.havebeenin.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    TaskManager provideTaskManager();
}
