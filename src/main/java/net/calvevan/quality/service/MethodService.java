/*
 * Reports lost-score percentages per solving method. It reads the per-student table for a
 * ClassStudentConditionParams and the class table otherwise, so the student method can delegate
 * here. The ability/method grouping query names each method id.
 */
package net.calvevan.quality.service;

import java.util.List;
import java.util.stream.Collectors;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;
import net.calvevan.quality.serivce.IMethodService;
import net.calvevan.quality.service.base.KMSJdbcService;

import org.springframework.stereotype.Service;

/**
 * 查询方法丢分
 */
@Service
public class MethodService extends KMSJdbcService implements IMethodService {

    @Override
    public List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams params) {
        String groupColumn = "method_id";
        String tableName = "qx_class_work_answer_method";
        if (params instanceof ClassStudentConditionParams) {
            tableName = "qx_stu_work_answer_method";
        }
        List<BaseDistributeDto> result = queryAbilityMethodClassScoreLosing(params, tableName, groupColumn);

        // Only entries whose id parses to a positive long are returned.
        return result.stream().filter(p -> Long.valueOf(p.getKey()) > 0).collect(Collectors.toList());
    }

    @Override
    public List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams params) {
        return queryClassScoreLosing(params);
    }

}
