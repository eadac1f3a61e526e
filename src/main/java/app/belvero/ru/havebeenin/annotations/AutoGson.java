/*
 * Runtime-visible marker annotation allowed only on types; it declares no elements.
 */
package app.belvero.ru.havebeenin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface AutoGson {
}
