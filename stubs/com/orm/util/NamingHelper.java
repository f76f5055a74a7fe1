// Stand-in for Sugar ORM's com.orm.util.NamingHelper as the app's own Sugar build had it: that build's
// column annotation is com.orm.a.b (a = column name), which the served Sugar 1.5 does not know, so its
// NamingHelper would name a column after the field with the underscores dropped (goods_id -> GOODSID)
// and every query the app writes on those columns (goods_id = ?, account_id = ?...) would miss.
// This class takes the served one's place on the classpath: the same three members, and the column
// name of com.orm.a.b where a field carries it, as Sugar does for its com.orm.dsl.Column.
package com.orm.util;

import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.lang.reflect.Field;

public class NamingHelper {

    /** Sugar's default: camelCase to UPPER_SNAKE ("_id" stays), other characters dropped. */
    public static String toSQLNameDefault(String camelCased) {
        if (camelCased.equalsIgnoreCase("_id")) {
            return "_id";
        }
        StringBuilder sb = new StringBuilder();
        char[] buf = camelCased.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            char prevChar = i > 0 ? buf[i - 1] : 0;
            char c = buf[i];
            char nextChar = i < buf.length - 1 ? buf[i + 1] : 0;
            if (i == 0 || Character.isLowerCase(c) || Character.isDigit(c)) {
                sb.append(Character.toUpperCase(c));
            } else if (Character.isUpperCase(c)) {
                if (Character.isLetterOrDigit(prevChar)
                        && (Character.isLowerCase(prevChar) || (nextChar > 0 && Character.isLowerCase(nextChar)))) {
                    sb.append('_');
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String toSQLName(Field field) {
        if (field.isAnnotationPresent(Column.class)) {
            return field.getAnnotation(Column.class).name();
        }
        // This is checked after Column, so Column wins on a field that has both; Sugar itself
        // never reads com.orm.a.b.
        if (field.isAnnotationPresent(com.orm.a.b.class)) {
            return field.getAnnotation(com.orm.a.b.class).a();
        }
        return toSQLNameDefault(field.getName());
    }

    public static String toSQLName(Class<?> table) {
        if (table.isAnnotationPresent(Table.class)) {
            Table annotation = table.getAnnotation(Table.class);
            return "".equals(annotation.name()) ? toSQLNameDefault(table.getSimpleName()) : annotation.name();
        }
        return toSQLNameDefault(table.getSimpleName());
    }
}
