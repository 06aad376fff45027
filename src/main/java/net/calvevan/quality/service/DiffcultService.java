/*
 * Reports lost-score percentages per difficulty code. Both methods go through the class method,
 * which reads the student table when the params are a ClassStudentConditionParams and the class
 * table otherwise. The inherited grouping query returns keys sorted by loss. Each key is then
 * labelled with the matching QuestionDiffEnum value.
 */
package net.calvevan.quality.service;

import com.we.base.common.enums.question.QuestionDiffEnum;
import com.we.core.common.util.EnumUtil;
import com.we.core.common.util.Util;

import java.util.Collections;
import java.util.List;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;
import net.calvevan.quality.serivce.IDiffcultService;
import net.calvevan.quality.service.base.KMSJdbcService;

import org.springframework.stereotype.Service;

/**
 * 查询难度丢分
 */
@Service
public class DiffcultService extends KMSJdbcService implements IDiffcultService {

    @Override
    public List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams params) {
        String groupColumn = "diff_code";
        String tableName = "qx_class_work_answer_diff";
        // The student method passes its params straight through, so this subclass check is what
        // switches it to the per-student table.
        if (params instanceof ClassStudentConditionParams) {
            tableName = "qx_stu_work_answer_diff";
        }
        List<BaseDistributeDto> result = queryKMSDClassScoreLosing(params, tableName, groupColumn);
        if (Util.isEmpty(result)) {
            return Collections.EMPTY_LIST;
        }
        for (BaseDistributeDto dto : result) {
            // The label comes from the enum looked up by the difficulty code string held in the
            // key.
            dto.setValue(EnumUtil.getValue(QuestionDiffEnum.class, dto.getKey()));
        }
        return result;
    }

    @Override
    public List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams params) {
        return queryClassScoreLosing(params);
    }

}
