package com.we.base.common.enums.question;

/**
 * Stand-in for the platform's shared library (com.we.base): question difficulty levels, keyed by
 * the diff_code of the difficulty tables; the codes are this stand-in's own.
 */
public enum QuestionDiffEnum {
    EASY("1", "容易"),
    FAIRLY_EASY("2", "较易"),
    MEDIUM("3", "中等"),
    FAIRLY_HARD("4", "较难"),
    HARD("5", "困难");

    private final String key;
    private final String value;

    QuestionDiffEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }
}
