package com.we.core.common.util;

import java.sql.Timestamp;

import org.joda.time.DateTime;

/**
 * Stand-in for the platform's shared library (com.we.core): hands on to joda-time.
 */
public class DateTimeUtil {

    public static DateTime toDateTime(Timestamp timestamp) {
        return new DateTime(timestamp.getTime());
    }
}
