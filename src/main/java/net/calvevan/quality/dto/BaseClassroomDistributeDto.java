/*
 * Carries per-classroom timing, comment and reply counts plus a rate, deriving duration lazily
 * from the begin and close times.
 */
package net.calvevan.quality.dto;

import com.we.core.common.util.DateUtil;
import com.we.core.common.util.Util;
import lombok.Data;

import java.util.Date;

@Data
public class BaseClassroomDistributeDto extends BaseRateDto {
    public long number;

    private Date beginTime;
    private Date endTime;
    private Date closeTime;
    private long commentCount;
    private long repliesCount;

    private int moduleType;
    private int subType;
    private long contentId;
    private String name;

    private long duration;

    /**
     * Computes milliseconds from beginTime to closeTime only while duration is 0 and both times
     * are set, then stores it for later calls.
     */
    public long getDuration() {
        if (0 == duration && !Util.isEmpty(this.beginTime) && !Util.isEmpty(this.closeTime)) {
            duration = DateUtil.millisBetween(this.beginTime, this.closeTime);
        }
        return duration;
    }
}
