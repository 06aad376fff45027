package net.calvevan.quality.serivce;

import java.util.List;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;

import org.springframework.stereotype.Repository;

/**
 * 描述:知识点
 **/
@Repository
public interface IKnowledgeService {

    /**
     * 年级各班级知识点/能力点 掌握分布
     * @param classKMSConditionParams
     * @return
     */
    List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams classKMSConditionParams);

    /**
     * 某个班级各个学生知识点 掌握分布
     * @param classStudentConditionParams
     * @return
     */
    List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams classStudentConditionParams);

}
