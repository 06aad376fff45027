package net.calvevan.quality;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.dubbo.config.ReferenceConfig;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Boots the program as its start does (Dubbo on port 20880, PostgreSQL and Redis on this machine)
 * and calls its services as a caller would, through Dubbo references; each test starts on empty tables.
 */
@SpringBootTest(classes = QualityApplication.class)
public abstract class QualityTestBase {

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    StringRedisTemplate redisTemplate;

    @BeforeEach
    void emptyTablesAndUserCache() {
        // Each test starts from empty tables. This needs at least one table in the public schema,
        // since TRUNCATE with no table names is not valid SQL.
        List<String> tables = jdbcTemplate.queryForList(
                "SELECT tablename FROM pg_tables WHERE schemaname = 'public'", String.class);
        jdbcTemplate.execute("TRUNCATE " + String.join(", ", tables));
        // Removes cached user entries so they cannot outlive the truncated mt_base rows of an
        // earlier test.
        redisTemplate.delete(redisTemplate.keys("user_dto_*"));
    }

    /** Dubbo would swap 127.0.0.1 for this machine's network address: [::1] keeps the calls on loopback. */
    protected static <T> T reference(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setInterface(type);
        reference.setUrl("dubbo://[::1]:20880");
        return reference.get();
    }

    /** Inserts rows, each holding values for the given columns in order. */
    protected void insert(String table, String columns, Object[]... rows) {
        // One placeholder per comma-separated column, so "a, b, c" gives "?,?,?". Values are bound
        // as parameters, not written into the SQL.
        String marks = String.join(",", Collections.nCopies(columns.split(",").length, "?"));
        jdbcTemplate.batchUpdate("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", Arrays.asList(rows));
    }

    /**
     * Returns the varargs array itself, so a null inside it, as in row(10, null), is inserted as
     * SQL NULL.
     */
    protected static Object[] row(Object... values) {
        return values;
    }
}
