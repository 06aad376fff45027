/*
 * Counts the interactions from one active user toward one passive user, in public fields that also
 * get Lombok accessors.
 */
package net.calvevan.quality.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;

/**
 * @description 用户互动记录
 */
@Data
@NoArgsConstructor
public class UserInteractiveRecord {
    /**
     * 主动用户ID
     */
    public long activeUserId;
    /**
     * 被动用户ID
     */
    public long passiveUserId;
    /**
     * 互动次数
     */
    public long count;

    /**
     * Maps the constructor arguments to property names, so bean-aware libraries can create
     * instances through this constructor.
     */
    @ConstructorProperties({"activeUserId", "passiveUserId", "count"})
    public UserInteractiveRecord(long activeUserId, long passiveUserId, long count) {
        this.activeUserId = activeUserId;
        this.passiveUserId = passiveUserId;
        this.count = count;
    }
}
