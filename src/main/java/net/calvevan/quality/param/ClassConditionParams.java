/*
 * Query conditions adding a required class id list and an optional subject id to DateParams.
 */
package net.calvevan.quality.param;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Generated equals and hashCode compare only the fields declared here, not inherited DateParams
 * fields.
 */
@Data
public class ClassConditionParams extends DateParams {


    /**
     * 查询范围为选定 班级id
     */
    @NotNull(message = "必须指定需要查询的班级id")
    public List<Long> classIdList;

    /**
     * 课程ID
     */
    public Long subjectId;
}
