package net.calvevan.quality;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.serivce.IKnowledgeService;

import org.junit.jupiter.api.Test;

class ScoreLosingServiceTest extends QualityTestBase {

    static final Timestamp IN = Timestamp.valueOf("2026-09-10 10:00:00");

    @Test
    void knowledgeClassScoreLosing() {
        insert("qx_class_work_answer_know", "class_id, subject_id, create_time, knowledge_code, score_rate",
                row(1, 3, IN, "K1", 0.8), row(1, 3, IN, "K1", 0.6), row(1, 3, IN, "K2", 0.9), row(2, 3, IN, "K2", 0.3));
        insert("stub_navigation_node", "tfcode, name", row("K1", "Fractions"), row("K2", "Decimals"));
        ClassConditionParams params = new ClassConditionParams();
        params.setClassIdList(Arrays.asList(1L, 2L));
        List<BaseDistributeDto> result = reference(IKnowledgeService.class).queryClassScoreLosing(params);
        System.out.println(result);
        assertEquals(2, result.size());
    }
}
