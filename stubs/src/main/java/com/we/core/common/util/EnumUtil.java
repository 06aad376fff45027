package com.we.core.common.util;

/**
 * Stand-in for the platform's shared library (com.we.core): the value() of the constant of an
 * enum whose key() equals the given key, or null when none does.
 */
public class EnumUtil {

    public static <E extends Enum<E>> String getValue(Class<E> enumClass, String key) {
        try {
            for (E constant : enumClass.getEnumConstants()) {
                if (String.valueOf(enumClass.getMethod("key").invoke(constant)).equals(key)) {
                    return String.valueOf(enumClass.getMethod("value").invoke(constant));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return null;
    }
}
