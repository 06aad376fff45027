/*
 * Builds plain SQL strings over a caller-named table aliased t, in three select forms (all rows,
 * row count, sum of t.count), and all three share one filter builder. It also supplies fixed lists
 * of sub-type codes and Double getters for result maps. Each query method checks the table name,
 * writes its SELECT head and a where 1=1 anchor, then lets where append and-conditions from
 * ClassroomParams. No state is kept: every method works only on its arguments and enum values.
 */
package net.calvevan.quality.constant;

import com.we.base.common.enums.DiscussionTypeEnum;
import com.we.base.common.enums.ObjectTypeEnum;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.util.List;
import java.util.Map;

import net.calvevan.quality.param.ClassroomParams;
import net.calvevan.quality.util.EntityUtils;

/**
 * @ClassName: ClassroomQueryConstant
 * ClassroomQueryConstant 条件组装
 */
public class ClassroomQueryConstant {

    /**
     * 根据传入的参数获取对应的SQL语句
     */
    public static String getQuerySQL(ClassroomParams classroomParams, String tableName) {
        // An empty table name is rejected through ExceptionUtil.checkEmpty before any text is
        // built, so no SQL with a blank table name is produced.
        ExceptionUtil.checkEmpty(tableName, "服务器内部错误，组装SQL失败");
        StringBuffer querySQL = new StringBuffer();
        querySQL.append("SELECT * from ").append(tableName).append(" t ");
        // The 1=1 anchor lets where start every filter with " and" without tracking which filter
        // comes first; when no filters apply, the query matches all rows.
        querySQL.append(" where 1=1 ");
        where(classroomParams, querySQL);

        return querySQL.toString();
    }

    /**
     * 根据传入的参数获取对应的查询总条数SQL语句
     */
    public static String getQuerySQLCount(ClassroomParams classroomParams, String tableName) {
        ExceptionUtil.checkEmpty(tableName, "服务器内部错误，组装SQL失败");
        StringBuffer querySQL = new StringBuffer();
        // The count is aliased count, so callers read the result under that column name.
        querySQL.append("SELECT count(*) count from ").append(tableName).append(" t ");
        querySQL.append(" where 1=1 ");
        where(classroomParams, querySQL);

        return querySQL.toString();
    }

    /**
     * 根据传入的参数获取对应的查询总数SQL语句
     */
    public static String getQuerySQLSum(ClassroomParams classroomParams, String tableName) {
        ExceptionUtil.checkEmpty(tableName, "服务器内部错误，组装SQL失败");
        StringBuffer querySQL = new StringBuffer();
        // Sums the table's own count column, so the table passed in must have one; the total is
        // again aliased count.
        querySQL.append("SELECT sum(t.count) count from ").append(tableName).append(" t ");
        querySQL.append(" where 1=1 ");
        where(classroomParams, querySQL);

        return querySQL.toString();
    }

    /**
     * Appends one " and" condition per usable field, in a fixed order. Numeric ids count only when
     * present and above zero, so 0 or negative values add no filter. Example: record id 5, module
     * type 0 and active user ids [3,7] on mt_classroom give SELECT * from mt_classroom t  where
     * 1=1  and t.classroom_record_id = 5 and t.active_user_id in (3,7).
     */
    private static void where(ClassroomParams classroomParams, StringBuffer querySQL) {
        if (!Util.isEmpty(classroomParams)) {
            if (!Util.isEmpty(classroomParams.getClassroomRecordId()) && classroomParams.getClassroomRecordId() > 0) {
                querySQL.append(" and t.classroom_record_id = ").append(classroomParams.getClassroomRecordId());
            }
            if (!Util.isEmpty(classroomParams.getModuleType()) && classroomParams.getModuleType() > 0) {
                querySQL.append(" and t.module_type = ").append(classroomParams.getModuleType());
            }
            if (!Util.isEmpty(classroomParams.getSubType()) && classroomParams.getSubType() > 0) {
                querySQL.append(" and t.sub_type = ").append(classroomParams.getSubType());
            }
            if (!Util.isEmpty(classroomParams.getDiscussionId()) && classroomParams.getDiscussionId() > 0) {
                querySQL.append(" and t.discussion_id = ").append(classroomParams.getDiscussionId());
            }
            if (!Util.isEmpty(classroomParams.getWorkId()) && classroomParams.getWorkId() > 0) {
                querySQL.append(" and t.work_id = ").append(classroomParams.getWorkId());
            }
            if (!Util.isEmpty(classroomParams.getSchoolId()) && classroomParams.getSchoolId() > 0) {
                querySQL.append(" and t.school_id = ").append(classroomParams.getSchoolId());
            }
            if (!Util.isEmpty(classroomParams.getDistrictId()) && classroomParams.getDistrictId() > 0) {
                querySQL.append(" and t.district_id = ").append(classroomParams.getDistrictId());
            }
            if (!Util.isEmpty(classroomParams.getSubjectId()) && classroomParams.getSubjectId() > 0) {
                querySQL.append(" and t.subject_id = ").append(classroomParams.getSubjectId());
            }
            // The instruct flag is a code: 1 filters on true, 2 filters on false, and any other
            // positive value adds nothing.
            if (!Util.isEmpty(classroomParams.getInstructFlag()) && classroomParams.getInstructFlag() > 0) {
                if (classroomParams.getInstructFlag() == 1) {
                    querySQL.append(" and t.instruct_flag = true");
                } else if (classroomParams.getInstructFlag() == 2) {
                    querySQL.append(" and t.instruct_flag = false");
                }
            }
        }
        // User ids are written inline as a comma-separated IN list; a list that Util.isEmpty deems
        // empty adds no condition, so no IN () without values is written.
        if (!Util.isEmpty(classroomParams) && !Util.isEmpty(classroomParams.getActiveUserIdList())) {
            querySQL.append(" and t.active_user_id in (");
            for (int i = 0; i < classroomParams.getActiveUserIdList().size(); i++) {
                querySQL.append(classroomParams.getActiveUserIdList().get(i));
                // A comma follows every element except the last.
                if (i < classroomParams.getActiveUserIdList().size() - 1) {
                    querySQL.append(",");
                }
            }
            querySQL.append(")");
        }
        // Passive user ids use the same IN-list pattern; both lists may apply at once, joined by
        // and.
        if (!Util.isEmpty(classroomParams) && !Util.isEmpty(classroomParams.getPassiveUserIdList())) {
            querySQL.append(" and t.passive_user_id in (");
            for (int i = 0; i < classroomParams.getPassiveUserIdList().size(); i++) {
                querySQL.append(classroomParams.getPassiveUserIdList().get(i));
                if (i < classroomParams.getPassiveUserIdList().size() - 1) {
                    querySQL.append(",");
                }
            }
            querySQL.append(")");
        }
    }

    /**
     * Returns the intKey codes of three object types in a fixed order; the result equals
     * subTypeStList followed by subTypeJtList.
     */
    public static List<Integer> subTypeList(){
        List<Integer> subTypeList = CollectionUtil.list();
        subTypeList.add(ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey());
        subTypeList.add(ObjectTypeEnum.MATCHINGEXERCISES.intKey());
        subTypeList.add(ObjectTypeEnum.SCREENSHOT.intKey());
        return subTypeList;
    }

    /**
     * Holds only the first two codes of subTypeList.
     */
    public static List<Integer> subTypeStList(){
        List<Integer> subTypeList = CollectionUtil.list();
        subTypeList.add(ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey());
        subTypeList.add(ObjectTypeEnum.MATCHINGEXERCISES.intKey());
        return subTypeList;
    }

    /**
     * Holds only the screenshot code, which is the last entry of subTypeList.
     */
    public static List<Integer> subTypeJtList(){
        List<Integer> subTypeList = CollectionUtil.list();
        subTypeList.add(ObjectTypeEnum.SCREENSHOT.intKey());
        return subTypeList;
    }

    /**
     * This list and the next hold DiscussionTypeEnum codes rather than ObjectTypeEnum codes, one
     * code each.
     */
    public static List<Integer> subTypeHdtlList(){
        List<Integer> subTypeList = CollectionUtil.list();
        subTypeList.add(DiscussionTypeEnum.THEMEDISCUSS.intKey());
        return subTypeList;
    }

    public static List<Integer> subTypeVoteList(){
        List<Integer> subTypeList = CollectionUtil.list();
        subTypeList.add(DiscussionTypeEnum.VOTEDISCUSS.intKey());
        return subTypeList;
    }

    /**
     * Each getter reads one key and casts it to Double, which fits a key extractor for
     * Comparator.comparing; a missing key yields null, and a non-Double value throws
     * ClassCastException.
     */
    public static Double comparingByRateSP(Map<String, Object> value) {
        return (Double)value.get("rateSP");
    }
    public static Double comparingByRateSI(Map<String, Object> value) {
        return (Double)value.get("rateSI");
    }
    public static Double comparingByRateSR(Map<String, Object> value) {
        return (Double)value.get("rateSR");
    }


    /**
     * Prints the map that EntityUtils.entityToMap produces for a fresh ClassroomParams, after a
     * fixed prefix string.
     */
    public static void main(String[] args) {
        ClassroomParams classroomParams = new ClassroomParams();
        System.out.println("3333"+ EntityUtils.entityToMap(classroomParams));
    }
}
