package net.calvevan.quality.serivce;

import java.util.List;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;

/**
 * 
 * @功能描述: 学生班级大题失分点
 */
public interface IDiffcultService {

    /**
     * 班级各难度大题错误分布
     * @param classKMSConditionParams
     * @return
     */
    List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams classKMSConditionParams);

    /**
     * 某个学生各难度大题错误分布
     * @param classStudentConditionParams
     * @return
     */
    List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams classStudentConditionParams);

}
