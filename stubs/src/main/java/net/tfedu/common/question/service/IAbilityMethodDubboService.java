package net.tfedu.common.question.service;

import java.util.List;

import net.tfedu.common.question.dto.AbilityMethodStructureDto;

/**
 * Stand-in for the platform's question service API (a remote server): abilities and methods by id.
 * AbilityMethodDubboService answers it from a table of its own.
 */
public interface IAbilityMethodDubboService {

    List<AbilityMethodStructureDto> query(List<Long> idList);
}
