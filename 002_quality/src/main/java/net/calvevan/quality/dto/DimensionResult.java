package net.calvevan.quality.dto;

import lombok.Data;

import java.util.List;

@Data
public class DimensionResult {
    /**
     * Lombok generates accessors only; topList may be null until set.
     */
    private List<String> topList;
    private String peroration;
    private String dimension;
    private int score;
}
