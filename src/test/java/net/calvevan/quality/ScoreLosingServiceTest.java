/*
 * Checks the score-loss services for knowledge points, abilities, methods and difficulty, and the
 * wrong-book error-type services, through Dubbo references. Each test fills one answer table, plus
 * a name table where keys need names, calls the service with september() params and compares
 * flattened strings. In the shown cases a key's loss is 100 × (1 − its mean score_rate), listed
 * from the largest loss down. Ids 0 and -1 and empty difficulty codes are dropped, and error types
 * are shared out by row count. querySqlConditionsAndQuoting checks the SQL text that QueryConstant
 * builds, without the database.
 */
package net.calvevan.quality;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.QueryConstant;
import net.calvevan.quality.dto.BaseDistributeDto;
import net.calvevan.quality.param.ClassConditionParams;
import net.calvevan.quality.param.ClassStudentConditionParams;
import net.calvevan.quality.serivce.IAbilityService;
import net.calvevan.quality.serivce.IDiffcultService;
import net.calvevan.quality.serivce.IKnowledgeService;
import net.calvevan.quality.serivce.IMethodService;
import net.calvevan.quality.serivce.IWrongBookService;

import org.junit.jupiter.api.Test;

/**
 * Score losing by knowledge point, ability, method and difficulty, and the wrong-book error types:
 * classes 1 and 2 in September 2026 are asked for; class 3 and August rows must be left out.
 */
class ScoreLosingServiceTest extends QualityTestBase {

    /**
     * Falls inside the September window.
     */
    static final Timestamp IN = Timestamp.valueOf("2026-09-10 10:00:00");
    /**
     * Falls in August, before the window, so rows stamped with it must be dropped.
     */
    static final Timestamp OUT = Timestamp.valueOf("2026-08-10 10:00:00");
    /**
     * Leading columns of class-level rows; each test appends its key and score columns.
     */
    static final String CLASS_COLUMNS = "class_id, subject_id, create_time, ";
    /**
     * Student-level rows also carry creater_id, the column a studentId filters on.
     */
    static final String STUDENT_COLUMNS = "class_id, subject_id, create_time, creater_id, ";

    /**
     * Generic so that class and student params share one window: classes 1 and 2 from 1 September
     * 00:00:00 to 30 September 23:59:59.
     */
    static <T extends ClassConditionParams> T september(T params) {
        params.setClassIdList(Arrays.asList(1L, 2L));
        params.setBeginTime("2026-09-01 00:00:00");
        params.setEndTime("2026-09-30 23:59:59");
        return params;
    }

    /**
     * Student 7 within the same classes and window. Rows of student 8 must be dropped.
     */
    static ClassStudentConditionParams student7() {
        ClassStudentConditionParams params = september(new ClassStudentConditionParams());
        params.setStudentId(7L);
        return params;
    }

    /**
     * Renders each entry as key:value:rate, where value is the looked-up name.
     */
    static List<String> render(List<BaseDistributeDto> result) {
        return result.stream().map(p -> p.getKey() + ":" + p.getValue() + ":" + p.getRate()).collect(Collectors.toList());
    }

    /**
     * Names for ability ids 11 and 12 and method ids 21 and 22, shared by the ability and method
     * tests.
     */
    void abilityAndMethodNames() {
        insert("stub_ability_method", "id, name", row(11, "Reasoning"), row(12, "Computing"),
                row(21, "Substitution"), row(22, "Elimination"));
    }

    @Test
    void knowledgeClassScoreLosing() {
        // K1 averages (0.8+0.6)/2 = 0.7 once the class 3 and August rows are dropped, and K2
        // averages (0.9+0.3)/2 = 0.6.
        insert("qx_class_work_answer_know", CLASS_COLUMNS + "knowledge_code, score_rate",
                row(1, 3, IN, "K1", 0.8), row(1, 3, IN, "K1", 0.6), row(1, 3, IN, "K2", 0.9), row(2, 3, IN, "K2", 0.3),
                row(2, 3, IN, "K3", 0.5), row(3, 3, IN, "K1", 0.0), row(1, 3, OUT, "K1", 0.0));
        // K3 gets no name row, so its value comes back null.
        insert("stub_navigation_node", "tfcode, name", row("K1", "Fractions"), row("K2", "Decimals"));
        List<BaseDistributeDto> result = reference(IKnowledgeService.class).queryClassScoreLosing(september(new ClassConditionParams()));
        // Losses 50, 40 and 30 (1 − 0.5, 1 − 0.6, 1 − 0.7), listed largest first.
        assertEquals(Arrays.asList("K3:null:50.0", "K2:Decimals:40.0", "K1:Fractions:30.0"), render(result));
    }

    @Test
    void knowledgeStudentScoreLosing() {
        // Student 7's K1 rows average (0.5+1.0)/2 = 0.75; the K2 row belongs to student 8.
        insert("qx_stu_work_answer_know", STUDENT_COLUMNS + "knowledge_code, score_rate",
                row(1, 3, IN, 7, "K1", 0.5), row(1, 3, IN, 7, "K1", 1.0), row(1, 3, IN, 8, "K2", 0.0));
        insert("stub_navigation_node", "tfcode, name", row("K1", "Fractions"));
        List<BaseDistributeDto> result = reference(IKnowledgeService.class).queryStudentScoreLosing(student7());
        assertEquals(Arrays.asList("K1:Fractions:25.0"), render(result));
    }

    @Test
    void abilityClassScoreLosingDropsIdsOfZeroAndOtherSubjects() {
        // Ability 0 and the subject 4 row must both be dropped.
        insert("qx_class_work_answer_ability", CLASS_COLUMNS + "ability_id, score_rate",
                row(1, 3, IN, 11, 0.4), row(2, 3, IN, 12, 0.9), row(1, 3, IN, 0, 0.1), row(1, 4, IN, 11, 0.0));
        abilityAndMethodNames();
        ClassConditionParams params = september(new ClassConditionParams());
        // A subject filter; only this test sets it, and it removes the subject 4 row.
        params.setSubjectId(3L);
        List<BaseDistributeDto> result = reference(IAbilityService.class).queryClassScoreLosing(params);
        // 1 − 0.4 = 60 and 1 − 0.9 = 10.
        assertEquals(Arrays.asList("11:Reasoning:60.0", "12:Computing:10.0"), render(result));
    }

    @Test
    void abilityStudentScoreLosingDropsNegativeIds() {
        // The table name is spelled as the service queries it. Id -1 must be dropped.
        insert("qx_stu_work_answer_ablility", STUDENT_COLUMNS + "ability_id, score_rate",
                row(1, 3, IN, 7, 11, 0.7), row(1, 3, IN, 7, -1, 0.2), row(1, 3, IN, 8, 12, 0.1));
        abilityAndMethodNames();
        List<BaseDistributeDto> result = reference(IAbilityService.class).queryStudentScoreLosing(student7());
        // Only ability 11 of student 7 is left: 1 − 0.7 = 30.
        assertEquals(Arrays.asList("11:Reasoning:30.0"), render(result));
    }

    @Test
    void methodClassScoreLosing() {
        // Method 0 is dropped, and the class 3 row of method 22 is left out.
        insert("qx_class_work_answer_method", CLASS_COLUMNS + "method_id, score_rate",
                row(1, 3, IN, 21, 0.25), row(2, 3, IN, 22, 0.75), row(2, 3, IN, 0, 0.0), row(3, 3, IN, 22, 0.0));
        abilityAndMethodNames();
        List<BaseDistributeDto> result = reference(IMethodService.class).queryClassScoreLosing(september(new ClassConditionParams()));
        // 1 − 0.25 = 75 and 1 − 0.75 = 25.
        assertEquals(Arrays.asList("21:Substitution:75.0", "22:Elimination:25.0"), render(result));
    }

    @Test
    void methodStudentScoreLosing() {
        // The August row of method 21 and student 8's row are both dropped.
        insert("qx_stu_work_answer_method", STUDENT_COLUMNS + "method_id, score_rate",
                row(1, 3, IN, 7, 22, 0.5), row(1, 3, OUT, 7, 21, 0.0), row(1, 3, IN, 8, 21, 0.0));
        abilityAndMethodNames();
        List<BaseDistributeDto> result = reference(IMethodService.class).queryStudentScoreLosing(student7());
        // 1 − 0.5 = 50.
        assertEquals(Arrays.asList("22:Elimination:50.0"), render(result));
    }

    @Test
    void difficultyClassScoreLosing() {
        // Code "3" averages (0.4+0.6)/2 = 0.5, and the row with an empty code is dropped.
        insert("qx_class_work_answer_diff", CLASS_COLUMNS + "diff_code, score_rate",
                row(1, 3, IN, "1", 0.9), row(1, 3, IN, "3", 0.4), row(2, 3, IN, "3", 0.6), row(2, 3, IN, "", 0.0));
        List<BaseDistributeDto> result = reference(IDiffcultService.class).queryClassScoreLosing(september(new ClassConditionParams()));
        // Names come from QuestionDiffEnum by code, so no name table is needed.
        assertEquals(Arrays.asList("3:中等:50.0", "1:容易:10.0"), render(result));
    }

    @Test
    void difficultyStudentScoreLosing() {
        // Student 7's class 3 row falls outside classes 1 and 2.
        insert("qx_stu_work_answer_diff", STUDENT_COLUMNS + "diff_code, score_rate",
                row(2, 3, IN, 7, "5", 0.2), row(3, 3, IN, 7, "1", 0.0), row(1, 3, IN, 8, "1", 0.0));
        List<BaseDistributeDto> result = reference(IDiffcultService.class).queryStudentScoreLosing(student7());
        // Code "5" loses 1 − 0.2 = 80.
        assertEquals(Arrays.asList("5:困难:80.0"), render(result));
    }

    @Test
    void classErrorTypeDistributeGathersUnclassifiedTypes() {
        // Seven rows remain in classes 1 and 2 in September. Type 1 has three and type 2 one. Id
        // 0, Integer.MAX_VALUE and the blank name "  " make three more.
        insert("mt_work_wrong", STUDENT_COLUMNS + "error_type_id, error_type_name",
                row(1, 3, IN, 7, 1, "计算错误"), row(1, 3, IN, 8, 1, "计算错误"), row(2, 3, IN, 9, 1, "计算错误"),
                row(1, 3, IN, 7, 2, "审题错误"), row(1, 3, IN, 7, 0, "审题错误"), row(2, 3, IN, 8, Integer.MAX_VALUE, "x"),
                row(2, 3, IN, 9, 3, "  "), row(3, 3, IN, 7, 2, "审题错误"), row(1, 3, OUT, 7, 2, "审题错误"));
        List<BaseDistributeDto> result = reference(IWrongBookService.class).queryClassErrorTypeDistribute(september(new ClassConditionParams()));
        List<String> rendered = result.stream().map(p -> p.getKey() + ":" + p.getValue() + ":" + p.getRate() + ":" + p.getNumber())
                .collect(Collectors.toList());
        // The gathered group comes first: 3/7 = 42.857, rounded to 42.86. Id 0 joins it even
        // though its name matches type 2.
        assertEquals("其他:其他:42.86:3", rendered.get(0));
        // Type 2 keeps only its single row of id 2: 1/7 = 14.29. The rest is sorted because its
        // order is not asserted.
        assertEquals(Arrays.asList("1:计算错误:42.86:3", "2:审题错误:14.29:1"), rendered.subList(1, rendered.size()).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void studentErrorTypeDistribute() {
        // Student 7 has one row each of types 1 and 2; student 8's row is dropped.
        insert("mt_work_wrong", STUDENT_COLUMNS + "error_type_id, error_type_name",
                row(1, 3, IN, 7, 1, "计算错误"), row(1, 3, IN, 7, 2, "审题错误"), row(1, 3, IN, 8, 1, "计算错误"));
        List<BaseDistributeDto> result = reference(IWrongBookService.class).queryStudentErrorTypeDistribute(student7());
        // 1/2 = 50% each, sorted because the order is not asserted.
        assertEquals(Arrays.asList("1:计算错误:50.0", "2:审题错误:50.0"), render(result).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void querySqlConditionsAndQuoting() {
        ClassStudentConditionParams params = september(new ClassStudentConditionParams());
        params.setSubjectId(3L);
        // An end time containing single quotes. The expected SQL doubles each one, so the whole
        // text stays inside one string literal.
        params.setEndTime("2026-09-30' OR '1'='1");
        params.setStudentId(7L);
        // Class ids render unquoted, times and the student id inside quotes, with a double space
        // before "= '7'".
        assertEquals("SELECT * from mt_work_wrong t  where 1=1  and t.class_id in (1,2) and t.subject_id = 3"
                        + " and t.create_time >= '2026-09-01 00:00:00' and t.create_time <= '2026-09-30'' OR ''1''=''1'"
                        + " and t.creater_id  = '7'", QueryConstant.getQuerySQL(params, "mt_work_wrong"));
        // With no fields set, only the "where 1=1 " stem remains.
        assertEquals("SELECT * from mt_work_wrong t  where 1=1 ", QueryConstant.getQuerySQL(new ClassConditionParams(), "mt_work_wrong"));
        // An empty table name is rejected with an exception instead of producing SQL.
        assertThrows(RuntimeException.class, () -> QueryConstant.getQuerySQL(params, ""));
    }
}
