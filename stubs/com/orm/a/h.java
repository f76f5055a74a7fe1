// Stand-in for a Sugar ORM field marker annotation under its obfuscated name com.orm.a.h (not
// served; Unique or NotNull in Sugar's com.orm.dsl). Sugar 1.5 reads only its own com.orm.dsl
// annotations, so the column stays a plain one.
package com.orm.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface h {
}
