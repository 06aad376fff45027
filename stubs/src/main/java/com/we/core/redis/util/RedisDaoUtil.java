package com.we.core.redis.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.we.core.redis.IRedisDao;

import java.io.IOException;

/**
 * Stand-in for the platform's shared library (com.we.core): objects kept in Redis as JSON.
 */
public class RedisDaoUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static void setKeyValue(IRedisDao redisDao, String key, String json) {
        redisDao.set(key, json);
    }

    public static <T> T getObjectValue(IRedisDao redisDao, String key, Class<T> valueClass) {
        String json = redisDao.get(key);
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, valueClass);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
