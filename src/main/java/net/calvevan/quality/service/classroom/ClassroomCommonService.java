/*
 * Counts classroom activity records in one of two ways: in memory over lists of row maps keyed by
 * column name (module_type, sub_type, state, count), or in the database through SQL built by
 * ClassroomQueryConstant and run by the inherited query method. The params-based variants set one
 * filter field on the object returned by BeanTransferUtil.toObject and hand it to count with a
 * table name. In-memory filters turn each row value into text with String.valueOf and parse it, so
 * every row must carry numeric values under the keys that are read.
 */
package net.calvevan.quality.service.classroom;

import com.we.base.common.enums.ModuleTypeEnum;
import com.we.base.common.enums.ObjectTypeEnum;
import com.we.core.db.util.BeanTransferUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.ClassroomQueryConstant;
import net.calvevan.quality.param.ClassroomParams;
import net.calvevan.quality.service.base.AbstractJdbcService;

import org.springframework.stereotype.Service;

@Service
public class ClassroomCommonService extends AbstractJdbcService {


    /**
     * 按子分类统计表扬记录数
     *
     * @param listPraise
     * @param subType
     * @return
     */
    public Integer getPraiseSubType(List<Map<String, Object>> listPraise, int subType) {

        // Keeps rows whose sub_type parses to subType and returns how many there are; for sub_type
        // values 1, 2, 1 and subType 1 the result is 2.
        List<Map<String, Object>> listPraiseSubType = listPraise.parallelStream()
                .filter(p -> Integer.parseInt(String.valueOf(p.get("sub_type"))) == subType)
                .collect(Collectors.toList());
        return listPraiseSubType.size();
    }

    /**
     * 按子分类统计表扬记录数
     *
     * @param params
     * @return
     */
    public Double getPraiseSubType(ClassroomParams params, int subType) {

        // The filter is applied to the object returned by toObject, and that object is what count
        // receives.
        ClassroomParams classroomParams = BeanTransferUtil.toObject(params, ClassroomParams.class);
        classroomParams.setSubType(subType);
        return count(classroomParams, "qx_classroom_praise_area");
    }

    /**
     * 子分类计数总和
     *
     * @param listTask
     * @param subTypeList
     * @return
     */
    public Double getCountCommit(List<Map<String, Object>> listTask, List<Integer> subTypeList) {
        // A row counts only when its state is at least 3 and its sub_type is in subTypeList, and
        // its count column is summed as a double. For rows (state 3, sub_type 1, count 2), (state
        // 2, sub_type 1, count 5) and (state 4, sub_type 1, count 1.5) with subTypeList [1], the
        // result is 3.5.
        return listTask.parallelStream()
                .filter(p -> Integer.parseInt(String.valueOf(p.get("state"))) >= 3)
                .filter(p -> subTypeList.contains(Integer.parseInt(String.valueOf(p.get("sub_type")))))
                .collect(Collectors.summingDouble(p -> Double.parseDouble(String.valueOf(p.get("count")))));
    }

    /**
     * 获取资源计数
     *
     * @param listClassroomInfo
     * @return
     */
    public double getCountResource(List<Map<String, Object>> listClassroomInfo) {
        // Counts only rows whose module_type equals the RESOURCE key, whatever their sub_type.
        List<Map<String, Object>> listResource = listClassroomInfo.parallelStream()
                .filter(p -> Integer.parseInt(String.valueOf(p.get("module_type"))) == ModuleTypeEnum.RESOURCE.intKey())
                .collect(Collectors.toList());
        return listResource.size();
    }


    /**
     * 获取资源子分类计数总和
     *
     * @param params
     * @return
     */
    public double getCountResource(ClassroomParams params) {
        ClassroomParams classroomParams = BeanTransferUtil.toObject(params, ClassroomParams.class);
        classroomParams.setModuleType(ModuleTypeEnum.RESOURCE.intKey());
        return count(classroomParams, "qx_classroom_area");
    }

    /**
     * 授课教师计数
     *
     * @param params
     * @return
     */
    public double instruct(ClassroomParams params) {
        // 授课教师
        ClassroomParams classroomParams = BeanTransferUtil.toObject(params, ClassroomParams.class);
        // Flag value 1 is set on the object passed to count against qx_classroom_area.
        classroomParams.setInstructFlag(1);
        return count(classroomParams, "qx_classroom_area");
    }

    /**
     * 授课教师计数
     *
     * @param listClassroomInfo
     * @return
     */
    public double instruct(List<Map<String, Object>> listClassroomInfo) {
        // 授课教师
        double teachInstruct = 0;
        // Each call adds the number of rows that match one (module_type, sub_type) pair to the
        // running total. With 2 flicker topic-paper rows, 1 matching-exercise work row and 3
        // assignment-sheet work rows, the result is 6.
        teachInstruct = buildModuleType(teachInstruct, listClassroomInfo, ModuleTypeEnum.FLICKER_EVALUATION.intKey(), ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey());
        teachInstruct = buildModuleType(teachInstruct, listClassroomInfo, ModuleTypeEnum.WORK.intKey(), ObjectTypeEnum.MATCHINGEXERCISES.intKey());
        teachInstruct = buildModuleType(teachInstruct, listClassroomInfo, ModuleTypeEnum.WORK.intKey(), ObjectTypeEnum.ASSINGNMENTSHEET.intKey());
        return teachInstruct;
    }

    /**
     * 获取主模块计数总和
     *
     * @param classroomRecordInfoDtos
     * @param moduleTypeId
     * @param subTypeId
     */
    public double buildModuleType(double count, List<Map<String, Object>> classroomRecordInfoDtos, int moduleTypeId, int subTypeId) {
        // A row is counted only when both module_type and sub_type match.
        Long collect = classroomRecordInfoDtos.parallelStream()
                .filter(p -> Integer.parseInt(String.valueOf(p.get("module_type"))) == moduleTypeId)
                .filter(p -> Integer.parseInt(String.valueOf(p.get("sub_type"))) == subTypeId)
                .collect(Collectors.counting());
        // The long count is widened to double before it is added to the incoming total.
        return count + collect;
    }


    /**
     * 子分类计数总和
     *
     * @param params
     * @return
     */
    public double sum(ClassroomParams params, String tableName) {

        // Uses the sum query rather than the count query, and then reads the result the same way
        // as count.
        String sql = ClassroomQueryConstant.getQuerySQLSum(params, tableName);
        List<Map<String, Object>> list = query(sql);
        // The value is read from the count column of the first row. A null list, or a null count
        // column, gives 0.
        return (null != list && null != list.get(0).get("count")) ? Double.parseDouble(String.valueOf(list.get(0).get("count"))) : 0;
    }

    /**
     * 子分类计数
     *
     * @param params
     * @return
     */
    public double count(ClassroomParams params, String tableName) {
        // SQL text comes from getQuerySQLCount for the given table, so each caller's filter fields
        // and table name decide what is counted.
        String sql = ClassroomQueryConstant.getQuerySQLCount(params, tableName);
        List<Map<String, Object>> list = query(sql);
        return (null != list && null != list.get(0).get("count")) ? Double.parseDouble(String.valueOf(list.get(0).get("count"))) : 0;
    }
}
