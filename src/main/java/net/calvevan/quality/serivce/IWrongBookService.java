package net.calvevan.quality.serivce;

import java.util.List;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;

import org.springframework.stereotype.Repository;

/**
 * 错题本试题
 **/
@Repository
public interface IWrongBookService {

    /**
     * 学生班级错题 的错误类型分布
     * @param classKMSConditionParams
     * @return
     */
    List<BaseDistributeDto> queryClassErrorTypeDistribute(ClassConditionParams classKMSConditionParams);

    /**
     * 学生个人错题 的错误类型分布
     * @param classStudentConditionParams
     * @return
     */
    List<BaseDistributeDto> queryStudentErrorTypeDistribute(ClassStudentConditionParams classStudentConditionParams);
}
