package net.calvevan.quality.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * Bean helpers.
 */
public class EntityUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * The bean's properties as a map of name to value.
     */
    public static Map<String, Object> entityToMap(Object entity) {
        // Jackson gives null for a null entity and turns nested beans into nested maps.
        return MAPPER.convertValue(entity, Map.class);
    }
}
