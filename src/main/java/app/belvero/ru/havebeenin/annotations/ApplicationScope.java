/*
 * Runtime-retained scope that makes AppComponent's marked bindings exist once per component.
 */
package app.belvero.ru.havebeenin.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationScope {
}
