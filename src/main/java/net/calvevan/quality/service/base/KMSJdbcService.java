/*
 * Turns rows from a per-module answer table into lost-score entries. queryKMSDClassScoreLosing
 * groups the rows by a key column, averages their score_rate values and sets each entry's rate to
 * 100 minus that average as a percentage, sorted with the highest loss first.
 * queryAbilityMethodClassScoreLosing runs that query, then fetches ability/method records for the
 * numeric keys and copies their names onto the entries. The student variant delegates unchanged.
 */
package net.calvevan.quality.service.base;

import com.we.base.utils.rate.RateUtil;
import com.we.core.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.QueryConstant;
import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.dto.BaseRateDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;
import net.tfedu.common.question.dto.AbilityMethodStructureDto;
import net.tfedu.common.question.service.IAbilityMethodDubboService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 表名规则
 * module_xxx_xxx
 */
@Service
public class KMSJdbcService extends AbstractJdbcService {

    /**
     * This column must hold a double-typed rate for every row, because it is cast directly when
     * averaging.
     */
    public static final String SCORE_RATE = "score_rate";

    @Autowired
    IAbilityMethodDubboService abilityMethodDubboService;

    public List<BaseDistributeDto> queryAbilityMethodClassScoreLosing(ClassConditionParams params, String queryTargetTableName, String groupByColumn) {
        List<BaseDistributeDto> result = queryKMSDClassScoreLosing(params, queryTargetTableName, groupByColumn);
        if (Util.isEmpty(result)) {
            return Collections.EMPTY_LIST;
        }
        // Every key must parse as a long, or parseLong throws NumberFormatException before any
        // lookup runs.
        List<Long> idList = result
                .stream().map(p -> Long.parseLong(p.getKey())).collect(Collectors.toList());
        List<AbilityMethodStructureDto> list = abilityMethodDubboService.query(idList);
        // The ids are turned into strings so they can be compared with the string keys of the
        // entries; an empty reply leaves every entry without a name.
        Map<String, AbilityMethodStructureDto> map = Util.isEmpty(list) ? new HashMap<>() :
                list.stream().collect(Collectors.toMap(p -> String.valueOf(p.getId()), p -> p));
        for (BaseDistributeDto dto : result) {
            if (map.containsKey(dto.getKey())) {
                dto.setValue(map.get(dto.getKey()).getName());
            }
        }
        return result;
    }

    public List<BaseDistributeDto> queryKMSDClassScoreLosing(ClassConditionParams params, String queryTargetTableName, String groupByColumn) {
        String sql = QueryConstant.getQuerySQL(params, queryTargetTableName);
        List<Map<String, Object>> resultList = query(sql);

        if (Util.isEmpty(resultList)) {
            return Collections.EMPTY_LIST;
        }

        List<BaseDistributeDto> result = new ArrayList<>();
        resultList
                .stream()
                .filter(p -> null != p.get(groupByColumn) && String.valueOf(p.get(groupByColumn)).trim().length() > 0)
                .collect(Collectors.groupingBy(p -> p.get(groupByColumn)))
                .entrySet()
                .forEach(p -> {
                    // A group's average is taken over all of its rows; for example, rates 0.6 and
                    // 0.8 average to 0.7, and the loss is 100 minus the hundred-based form of 0.7.
                    double avgScoreRate = p.getValue().stream().collect(Collectors.averagingDouble(n -> (double) n.get(SCORE_RATE)));
                    BaseDistributeDto dto = new BaseDistributeDto();
                    dto.setKey(String.valueOf(p.getKey()));
                    dto.setRate(100 - RateUtil.getHundredRate(avgScoreRate));
                    result.add(dto);
                });
        // The entries are sorted by rate in descending order, so the largest loss comes first.
        return result.stream().sorted(Comparator.comparingDouble(BaseRateDto::getRate).reversed()).collect(Collectors.toList());
    }

    public List<BaseDistributeDto> queryAbilityMethodStudentScoreLosing(ClassStudentConditionParams params, String tableName, String groupColumn) {
        // The student params are passed through unchanged, so the caller's table name decides the
        // data source.
        return queryAbilityMethodClassScoreLosing(params, tableName, groupColumn);
    }
}
