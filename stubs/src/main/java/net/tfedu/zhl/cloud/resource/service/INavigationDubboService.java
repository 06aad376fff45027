package net.tfedu.zhl.cloud.resource.service;

import java.util.List;

import net.tfedu.zhl.cloud.resource.dto.NodeBaseDto;

/**
 * Stand-in for the platform's resource service API (a remote server): knowledge nodes by code.
 * NavigationDubboService answers it from a table of its own.
 */
public interface INavigationDubboService {

    List<NodeBaseDto> queryNodeByCode(String[] codes);
}
