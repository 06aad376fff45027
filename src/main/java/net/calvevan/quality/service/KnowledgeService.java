/*
 * Reports lost-score percentages per knowledge point. It reads the per-student table when the
 * params are a ClassStudentConditionParams and the class table otherwise. It then asks the
 * navigation service for the nodes matching the grouped knowledge codes and copies each node's
 * name onto the entry with the same code. The student method delegates here and relies on the
 * instanceof check for its table.
 */
package net.calvevan.quality.service;

import com.we.core.common.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;
import net.calvevan.quality.serivce.IKnowledgeService;
import net.calvevan.quality.service.base.KMSJdbcService;
import net.tfedu.zhl.cloud.resource.dto.NodeBaseDto;
import net.tfedu.zhl.cloud.resource.service.INavigationDubboService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 查询知识点丢分
 */
@Service
public class KnowledgeService extends KMSJdbcService implements IKnowledgeService {

    @Autowired
    INavigationDubboService navigationDubboService;

    @Override
    public List<BaseDistributeDto> queryClassScoreLosing(ClassConditionParams params) {
        String groupColumn = "knowledge_code";
        String tableName = "qx_class_work_answer_know";
        // The student method reaches this line with its own params, which selects the per-student
        // table.
        if (params instanceof ClassStudentConditionParams) {
            tableName = "qx_stu_work_answer_know";
        }
        List<BaseDistributeDto> result = queryKMSDClassScoreLosing(params, tableName, groupColumn);
        if (Util.isEmpty(result)) {
            return Collections.EMPTY_LIST;
        }
        // The grouped codes are copied into an array because the navigation lookup takes a String
        // array.
        List<String> codeList = result.stream().map(p -> p.getKey()).collect(Collectors.toList());
        String[] codes = new String[codeList.size()];
        codeList.toArray(codes);
        List<NodeBaseDto> list = navigationDubboService.queryNodeByCode(codes);
        if (!Util.isEmpty(list)) {
            // Collectors.toMap throws IllegalStateException if two returned nodes share a tfcode.
            Map<String, NodeBaseDto> knowledgeMap = list.stream().collect(Collectors.toMap(p -> p.getTfcode(), p -> p));
            for (BaseDistributeDto dto : result) {
                // Entries whose code has no matching node keep no name, since the base query sets
                // only key and rate.
                if (knowledgeMap.containsKey(dto.getKey())) {
                    dto.setValue(knowledgeMap.get(dto.getKey()).getName());
                }
            }
        }
        return result;
    }

    @Override
    public List<BaseDistributeDto> queryStudentScoreLosing(ClassStudentConditionParams params) {
        return queryClassScoreLosing(params);
    }

}
