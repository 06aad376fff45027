package com.we.core.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's shared library (com.we.core): a new mutable list.
 */
public class CollectionUtil {

    public static <T> List<T> list() {
        return new ArrayList<>();
    }
}
