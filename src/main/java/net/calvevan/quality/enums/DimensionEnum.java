/*
 * Names the three dimensions of classroom analysis; each carries the lowercase key that the
 * results report, e.g. ACHIEVEMENT gives "achievement".
 */
package net.calvevan.quality.enums;

/**
 * 课堂分析维度
 */
public enum DimensionEnum {
    PARTICIPATION("participation"),
    ENGAGEMENT("engagement"),
    ACHIEVEMENT("achievement");

    private final String key;

    DimensionEnum(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
