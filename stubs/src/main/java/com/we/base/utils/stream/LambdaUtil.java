package com.we.base.utils.stream;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the platform's shared library (com.we.base): the items of a list that match.
 */
public class LambdaUtil {

    public static <T> List<T> filterList(List<T> list, Predicate<T> predicate) {
        return list.stream().filter(predicate).collect(Collectors.toList());
    }
}
