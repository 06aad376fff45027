package com.we.core.common.util;

import java.lang.reflect.Method;

/**
 * Stand-in for the platform's shared library (com.we.core): the value() of the constant of an
 * enum whose key() equals the given key, or null when none does.
 */
public class EnumUtil {

    public static <E extends Enum<E>> String getValue(Class<E> enumClass, String key) {
        try {
            Method keyMethod = enumClass.getMethod("key");
            Method valueMethod = enumClass.getMethod("value");
            for (E constant : enumClass.getEnumConstants()) {
                if (String.valueOf(keyMethod.invoke(constant)).equals(key)) {
                    return String.valueOf(valueMethod.invoke(constant));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return null;
    }
}
