// Stand-in for Sugar ORM's column annotation under its obfuscated name com.orm.a.b (not served):
// a = column name, b = unique. Sugar 1.5 reads only com.orm.dsl.Column, so it does not honour this
// one: the columns keep Sugar's names for the fields (the same names here) and are not unique.
package com.orm.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
    String a();

    boolean b() default false;
}
