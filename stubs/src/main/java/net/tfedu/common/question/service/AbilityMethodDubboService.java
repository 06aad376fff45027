package net.tfedu.common.question.service;

import java.util.Collections;
import java.util.List;

import net.tfedu.common.question.dto.AbilityMethodStructureDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's question service (a remote server): looks ability and method names
 * up in its own table, stub_ability_method (stub-schema.sql).
 */
@Service
public class AbilityMethodDubboService implements IAbilityMethodDubboService {

    @Autowired
    NamedParameterJdbcTemplate jdbcTemplate;

    @Override
    public List<AbilityMethodStructureDto> query(List<Long> idList) {
        return jdbcTemplate.query("SELECT id, name FROM stub_ability_method WHERE id IN (:ids)",
                Collections.singletonMap("ids", idList), new BeanPropertyRowMapper<>(AbilityMethodStructureDto.class));
    }
}
