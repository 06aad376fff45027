/*
 * Reports the share of score a class or a student lost on each ability. Each method reads a
 * per-ability answer table through the inherited grouping query. That query averages the score
 * rate per ability_id, turns it into a loss percentage sorted highest first, and names each entry
 * through the ability/method lookup service. Entries whose id is zero or negative are then
 * dropped.
 */
package net.calvevan.quality.service;

import java.util.List;
import java.util.stream.Collectors;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;
import net.calvevan.quality.serivce.IAbilityService;
import net.calvevan.quality.service.base.KMSJdbcService;
import net.tfedu.common.question.service.IAbilityMethodDubboService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 查询能力丢分
 */
@Service
public class AbilityService extends KMSJdbcService implements IAbilityService {

    @Autowired
    IAbilityMethodDubboService abilityMethodDubboService;

    @Override
    public List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams params) {
        String groupColumn = "ability_id";
        String tableName = "qx_class_work_answer_ability";
        List<BaseDistributeDto> result = queryAbilityMethodClassScoreLosing(params, tableName, groupColumn);
        // Keys are parsed as longs, so only positive ids survive; for example, keys "0" and "12"
        // leave only "12".
        return result.stream().filter(p -> Long.valueOf(p.getKey()) > 0).collect(Collectors.toList());
    }

    @Override
    public List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams params) {
        String groupColumn = "ability_id";
        String tableName = "qx_stu_work_answer_ablility";
        // The student variant reads the per-student table but applies the same positive-id filter.
        List<BaseDistributeDto> result = queryAbilityMethodStudentScoreLosing(params, tableName, groupColumn);
        return result.stream().filter(p -> Long.valueOf(p.getKey()) > 0).collect(Collectors.toList());
    }

}
