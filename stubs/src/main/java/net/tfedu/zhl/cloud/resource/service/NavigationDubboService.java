package net.tfedu.zhl.cloud.resource.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.tfedu.zhl.cloud.resource.dto.NodeBaseDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's resource service (a remote server): looks knowledge node names up
 * in its own table, stub_navigation_node (stub-schema.sql).
 */
@Service
public class NavigationDubboService implements INavigationDubboService {

    @Autowired
    NamedParameterJdbcTemplate jdbcTemplate;

    @Override
    public List<NodeBaseDto> queryNodeByCode(String[] codes) {
        return jdbcTemplate.query("SELECT tfcode, name FROM stub_navigation_node WHERE tfcode IN (:codes)",
                Collections.singletonMap("codes", Arrays.asList(codes)), new BeanPropertyRowMapper<>(NodeBaseDto.class));
    }
}
