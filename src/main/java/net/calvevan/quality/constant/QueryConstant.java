/*
 * Builds a SELECT * query over a caller-named table aliased t and appends and-filters from
 * ClassConditionParams: a class id IN list, a subject id, a create_time range and, for the student
 * subclass, a creator id. Text values pass through quote before they are concatenated.
 */
package net.calvevan.quality.constant;

import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;

/**
 * @ClassName: QueryConstant
 * QueryConstant 条件组装
 */
public class QueryConstant {

    /**
     * 根据传入的参数获取对应的SQL语句
     */
    public static String getQuerySQL(ClassConditionParams classConditionParams, String tableName) {
        ExceptionUtil.checkEmpty(tableName, "服务器内部错误，组装SQL失败");
        StringBuffer querySQL = new StringBuffer();
        querySQL.append("SELECT * from ").append(tableName).append(" t ");
        querySQL.append(" where 1=1 ");
        // classConditionParams must not be null, since its getters are called without a check.
        if (!Util.isEmpty(classConditionParams.getClassIdList())) {
            querySQL.append(" and t.class_id in (");
            for (int i = 0; i < classConditionParams.getClassIdList().size(); i++) {
                querySQL.append(classConditionParams.getClassIdList().get(i));
                if (i < classConditionParams.getClassIdList().size() - 1) {
                    querySQL.append(",");
                }
            }
            querySQL.append(")");
        }
        if (!Util.isEmpty(classConditionParams.getSubjectId())) {
            querySQL.append(" and t.subject_id = ").append(classConditionParams.getSubjectId());
        }
        // Both time bounds are inclusive, and either one may be given alone.
        if (!Util.isEmpty(classConditionParams.getBeginTime())) {
            querySQL.append(" and t.create_time >= ").append(quote(classConditionParams.getBeginTime()));
        }
        if (!Util.isEmpty(classConditionParams.getEndTime())) {
            querySQL.append(" and t.create_time <= ").append(quote(classConditionParams.getEndTime()));
        }
        // For a ClassStudentConditionParams the creater_id filter is added whatever the student id
        // holds; a null id is quoted as 'null'.
        if(classConditionParams instanceof ClassStudentConditionParams){
            ClassStudentConditionParams classStudentConditionParams=(ClassStudentConditionParams)classConditionParams;
            querySQL.append(" and t.creater_id  = ").append(quote(classStudentConditionParams.getStudentId()));

        }

        return querySQL.toString();
    }

    /**
     * Doubles backslashes and single quotes, then wraps the text in single quotes; for example,
     * O'Neil becomes 'O''Neil'.
     */
    private static String quote(Object value) {
        return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
