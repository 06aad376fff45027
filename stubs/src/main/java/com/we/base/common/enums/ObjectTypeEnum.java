package com.we.base.common.enums;

/**
 * Stand-in for the platform's shared library (com.we.base): the object (sub) types of a lesson's
 * activities that the quality service names; the numbers are this stand-in's own.
 */
public enum ObjectTypeEnum {
    TOPIC_SELECTION_PAPER(1),
    MATCHINGEXERCISES(2),
    ASSINGNMENTSHEET(3),
    MICRO_LECTURE_WORK(4),
    SCREENSHOT(5),
    CLASSROOM_PRAISE(6),
    CLASSROOM_RESPONDER(7),
    CLASSROOM_EXTRACT(8),
    CLASSROOM_DEMONSTRATE(9);

    private final int key;

    ObjectTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
