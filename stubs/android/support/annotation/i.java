// Stand-in for the support library's @CallSuper under its obfuscated name
// android.support.annotation.i (not served under this name): overrides must call super; lint-only.
package android.support.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface i {
}
