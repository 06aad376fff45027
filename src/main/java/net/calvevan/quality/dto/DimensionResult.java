/*
 * Holds one dimension's integer score, a closing remark and its list of top entries.
 */
package net.calvevan.quality.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class DimensionResult implements Serializable {
    private List<String> topList;
    private String peroration;
    private String dimension;
    private int score;
}
