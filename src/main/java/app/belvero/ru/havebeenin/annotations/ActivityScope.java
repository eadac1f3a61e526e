/*
 * Scope annotation, retained at runtime, for bindings shared within one component.
 */
package app.belvero.ru.havebeenin.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
