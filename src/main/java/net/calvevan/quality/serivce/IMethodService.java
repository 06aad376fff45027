/*
 * Contract for technique-point error distributions, split between class-level queries from
 * ClassConditionParams and single-student queries from ClassStudentConditionParams.
 */
package net.calvevan.quality.serivce;

import java.util.List;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;

/**
 * Its signatures match IAbilityService, so callers pick the point type by which implementation
 * they are given.
 */
public interface IMethodService {

    /**
     * 班级各难度技巧点错误分布
     * @param classKMSConditionParams
     * @return
     */
    List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams classKMSConditionParams);

    /**
     * 某个学生各难度技巧点错误分布
     * @param classStudentConditionParams
     * @return
     */
    List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams classStudentConditionParams);

}
