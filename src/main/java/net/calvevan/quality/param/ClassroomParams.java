/*
 * Holds the ids, lists and type flags a classroom request carries, inheriting the rest from
 * BaseExtendParam.
 */
package net.calvevan.quality.param;

import com.we.base.common.param.BaseExtendParam;

import java.util.List;

import lombok.Data;

/**
 *@description:课堂管理对外提供
 */
@Data
public class ClassroomParams extends BaseExtendParam {

    /**
     * Unset primitive fields read as 0 and unset lists as null, since nothing here assigns
     * defaults.
     */
    private long classroomRecordId;

    private List<Long> classIdList;

    private long discussionId;

    private long workId;

    private long studentId;

    private List<Long> activeUserIdList;

    private List<Long> passiveUserIdList;

    private long schoolId;

    private long districtId;

    private int moduleType;

    private int subType;

    private int instructFlag;

    private long subjectId;
}
