package net.calvevan.quality.param;

import java.io.Serializable;

import lombok.Data;

/**
 * Time window on create_time, as text the database reads as a time, e.g. "2026-09-01 00:00:00".
 */
@Data
public class DateParams implements Serializable {

    /**
     * Both fields are public and are also reachable through Lombok accessors.
     */
    public String beginTime;

    public String endTime;
}
