package com.we.base.common.enums;

/**
 * Stand-in for the platform's shared library (com.we.base): the module types of a lesson's
 * activities that the quality service names; the numbers are this stand-in's own.
 */
public enum ModuleTypeEnum {
    RESOURCE(1),
    CLASS_TEST(2),
    CLASSROOM_TEST(3),
    DISCUSSION(4),
    FLICKER_EVALUATION(5),
    WORK(6),
    CLASSROOM_RECORD(7);

    private final int key;

    ModuleTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
