// Stands in for the YD ad SDK's ReflectUtils (com.yd.saas, not served here): reads fields by name,
// through superclasses, along a path of field names.
package com.yd.saas.common.util;

import java.lang.reflect.Field;

public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** The named field of target (declared in its class or a superclass), or null. */
    public static Object getFieldValue(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** Follows the path of field names from target; null when a step does not resolve. */
    public static Object getFieldRecursionValue(Object target, String... path) {
        Object value = target;
        for (String name : path) {
            value = getFieldValue(value, name);
            if (value == null) {
                return null;
            }
        }
        return value;
    }
}
