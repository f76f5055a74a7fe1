/*
 * Copies field values between objects by reflection, matching fields by name.
 */
package com.rs.dhb.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把一个对象的字段值复制到另一个对象的同名、类型相容的字段上（两者可以是不同的类）
 */
public class ObjectCopier {

    public static void copy(Object source, Object target) throws Exception {
        // If a name is declared at two levels of the target hierarchy, both fields get the same
        // source value.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field to : c.getDeclaredFields()) {
                if (Modifier.isStatic(to.getModifiers()) || Modifier.isFinal(to.getModifiers())) {
                    continue;
                }
                // findField returns the lowest non-static field with that name in the source
                // hierarchy, or null.
                Field from = findField(source.getClass(), to.getName());
                // Types are checked as declared, so int to Integer or long to int is skipped,
                // while a String source fits an Object target. Only the reference is copied.
                if (from == null || !to.getType().isAssignableFrom(from.getType())) {
                    continue;
                }
                from.setAccessible(true);
                to.setAccessible(true);
                to.set(target, from.get(source));
            }
        }
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) {
                    return f;
                }
            } catch (NoSuchFieldException e) {
                // 再找父类
            }
        }
        return null;
    }
}
