package com.we.core.redis;

/**
 * Stand-in for the platform's shared library (com.we.core): the Redis access that the quality
 * service uses. Its implementation, RedisDao, hands on to spring-data-redis.
 */
public interface IRedisDao {

    boolean exists(String key);

    String get(String key);

    void set(String key, String value);
}
