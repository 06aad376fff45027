/*
 * Builds a distribution of wrong answers by error type. Rows are loaded from mt_work_wrong using
 * the condition params. Rows with a non-positive or oversized type id, or a blank type name, are
 * merged into one "其他" bucket. The remaining rows are grouped by type id. Each bucket's rate is
 * its row count divided by the total row count. The student method delegates to the class method.
 */
package net.calvevan.quality.service;

import com.we.base.utils.rate.RateUtil;
import com.we.core.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.QueryConstant;
import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;
import net.calvevan.quality.serivce.IWrongBookService;
import net.calvevan.quality.service.base.AbstractJdbcService;

import org.springframework.stereotype.Service;

/**
 * 错题本
 */
@Service
public class WrongBookService extends AbstractJdbcService implements IWrongBookService {

    @Override
    public List<BaseDistributeDto> queryClassErrorTypeDistribute(ClassConditionParams params) {
        // The SQL text is produced by QueryConstant from the params and the table name.
        String sql = QueryConstant.getQuerySQL(params, "mt_work_wrong");
        List<Map<String, Object>> list = query(sql);
        if (Util.isEmpty(list)) {
            return Collections.EMPTY_LIST;
        }
        List<BaseDistributeDto> result = new ArrayList<>();
        // The total includes the "other" rows, so all bucket rates together cover every wrong row;
        // for example, 10 rows with 3 unclassified give the "other" bucket a fraction of 0.3
        // before it is converted to a hundred-based rate.
        int totalNumber = list.size();
        //过滤出未归类类型
        List<Map<String, Object>> otherType = list.stream()
                .filter(p -> 0 >= (Long) p.get("error_type_id") || (Long) p.get("error_type_id") >= Integer.MAX_VALUE || ((String) p.get("error_type_name")).trim().length() == 0)
                .collect(Collectors.toList());
        // Unclassified rows are removed by map equality, so only the classified rows are grouped
        // below.
        list = list.stream().filter(p -> !otherType.contains(p)).collect(Collectors.toList());
        if (!Util.isEmpty(otherType)) {
            BaseDistributeDto dto = new BaseDistributeDto();
            dto.setKey("其他");
            dto.setValue("其他");
            dto.setNumber(otherType.size());
            dto.setRate(RateUtil.getHundredRate(1.0 * dto.getNumber() / totalNumber));
            result.add(dto);
        }
        // Rows are grouped by the raw error_type_id value. The casts require that column to come
        // back as Long.
        list.stream().filter(p -> (Long) p.get("error_type_id") <= Integer.MAX_VALUE)
                .collect(Collectors.groupingBy(p -> p.get("error_type_id")))
                .entrySet().stream()
                .forEach(p -> {
                    BaseDistributeDto dto = new BaseDistributeDto();
                    dto.setKey(String.valueOf(p.getKey()));
                    // The type name is taken from the first row of each group.
                    dto.setValue(p.getValue().get(0).get("error_type_name"));
                    dto.setNumber(p.getValue().size());
                    dto.setRate(RateUtil.getHundredRate(1.0 * dto.getNumber() / totalNumber));
                    result.add(dto);
                });
        return result;
    }

    @Override
    public List<BaseDistributeDto> queryStudentErrorTypeDistribute(ClassStudentConditionParams params) {
        return queryClassErrorTypeDistribute(params);
    }

}
