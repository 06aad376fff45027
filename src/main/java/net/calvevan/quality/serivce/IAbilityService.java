/*
 * Contract for ability-point error distributions at two scopes, classes chosen by
 * ClassConditionParams or one student, both returned as BaseDistributeDto lists.
 */
package net.calvevan.quality.serivce;

import java.util.List;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;

/**
 * Its signatures match IDiffcultService, IKnowledgeService and IMethodService, and a
 * ClassKMSConditionParams can be passed as the class argument.
 */
public interface IAbilityService {



    /**
     * 班级各难度能力点错误分布
     * @param classKMSConditionParams
     * @return
     */
    List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams classKMSConditionParams);

    /**
     * 某个学生各难度能力点错误分布
     * @param classStudentConditionParams
     * @return
     */
    List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams classStudentConditionParams);

}
