package net.calvevan.quality.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A key and its display value.
 */
@Data
public class BaseDto implements Serializable {
    protected String key;

    /**
     * value is an Object, so it may hold text or a number.
     */
    protected Object value;
}
