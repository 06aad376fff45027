package com.we.core.common.util;

import java.util.Date;

/**
 * Stand-in for the platform's shared library (com.we.core): the span between two dates.
 */
public class DateUtil {

    public static long millisBetween(Date begin, Date end) {
        return end.getTime() - begin.getTime();
    }
}
