package com.we.core.common.util;

/**
 * Stand-in for the platform's shared library (com.we.core): business errors.
 * bEx throws; it is typed to return the exception so callers may also write "throw bEx(..)".
 */
public class ExceptionUtil {

    public static void checkEmpty(Object value, String message) {
        if (Util.isEmpty(value)) {
            throw bEx(message);
        }
    }

    public static RuntimeException bEx(String message) {
        throw new IllegalStateException(message);
    }
}
