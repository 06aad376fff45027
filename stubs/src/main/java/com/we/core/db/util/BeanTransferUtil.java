package com.we.core.db.util;

import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the platform's shared library (com.we.core): a copy of a bean into a new
 * instance of the given class, through Spring's BeanUtils.
 */
public class BeanTransferUtil {

    public static <T> T toObject(Object source, Class<T> targetClass) {
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
