/*
 * Offers thin query helpers over the injected JdbcTemplate, returning either column maps or beans
 * mapped by property name. It also checks whether a table exists by reading JDBC metadata on a
 * connection taken straight from the data source and closed afterwards. Subclasses build on these
 * helpers for their report queries.
 */
package net.calvevan.quality.service.base;

import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class AbstractJdbcService {

    @Autowired
    JdbcTemplate jdbcTemplate;

    public List<Map<String, Object>> query(String sql) {
        return jdbcTemplate.queryForList(sql);
    }

    public List<Map<String, Object>> query(String sql, Object[] args) {
        return jdbcTemplate.queryForList(sql, args);
    }

    public <T> List<T> query(String sql, Class<T> cz) {
        // BeanPropertyRowMapper fills the properties of cz from columns with matching names.
        return jdbcTemplate.query(sql, new BeanPropertyRowMapper(cz));
    }

    public <T> List<T> query(String sql, Object[] args, Class<T> cz) {
        return jdbcTemplate.query(sql, args, new BeanPropertyRowMapper(cz));
    }

    /**
     * 判断表是否存在
     */
    public boolean existTable(String tableName) {
        // A null or empty name returns false without opening a connection.
        if (Util.isEmpty(tableName)) {
            return false;
        }
        if (Util.isEmpty(jdbcTemplate)){
            ExceptionUtil.bEx("jdbcTemplate is null");
        }
        Connection connection = null;
        DatabaseMetaData dbMetaData = null;
        try {
            // The connection comes from the DataSource directly, not through JdbcTemplate, so this
            // method must close it itself.
            connection = jdbcTemplate.getDataSource().getConnection();
            dbMetaData = connection.getMetaData();
        } catch (SQLException e) {
            // If the connection was opened but reading its metadata failed, it is closed before
            // the business exception is thrown.
            if (null != connection){
                try {
                    connection.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
            throw ExceptionUtil.bEx("获取数据库连接失败");
        }
        String[] types = {"TABLE"};
        ResultSet rs = null;
        try {
            // The name is passed as a JDBC pattern, so "%" or "_" in it act as wildcards. Null
            // catalog and schema mean no filter on either. Any matching row counts as existing.
            rs = dbMetaData.getTables(null, null, tableName, types);
            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw ExceptionUtil.bEx("查询表信息失败");
        } finally {
            try {
                // This finally block closes the connection after both the return and the error
                // paths.
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
