// Stand-in for Sugar ORM's column annotation under its obfuscated name com.orm.a.b (not served):
// a = column name, b = unique. The column name is read by the com.orm.util.NamingHelper stand-in;
// the unique flag is not (Sugar 1.5 only knows its own com.orm.dsl.Unique), so the columns are not unique.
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
