/*
 * Builds the query that selects the mt_base rows for one user id; userId 42 gives SELECT * from
 * mt_base WHERE  1 =1 AND user_id = 42.
 */
package net.calvevan.quality.constant;

/**
 * @ClassName: UserBaseConstant
 * UserBaseConstant
 */
public class UserBaseConstant {
    public UserBaseConstant(){}

    /**
     * 获取查询初始的SQL語句
     */
    public static String getQuerySQLById(long userId){
        StringBuffer querySQL = new StringBuffer();
        querySQL.append("SELECT * from ").append(TableConstant.MT_BASE).append(" WHERE  1 =1 AND user_id = ").append(String.valueOf(userId));
        return querySQL.toString();
    }


}
