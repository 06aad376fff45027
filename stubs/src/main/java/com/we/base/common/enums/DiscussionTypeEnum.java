package com.we.base.common.enums;

/**
 * Stand-in for the platform's shared library (com.we.base): the discussion types that the quality
 * service names; the numbers are this stand-in's own.
 */
public enum DiscussionTypeEnum {
    THEMEDISCUSS(1),
    VOTEDISCUSS(2);

    private final int key;

    DiscussionTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
