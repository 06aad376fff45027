/*
 * Drives IClassroomService end to end through a Dubbo reference. Each test fills tables with one
 * of two fixtures: lesson() feeds the per-student raw tables and lessonAreas() the pre-summed area
 * tables. It then calls one method with lesson-wide or single-student params. Results are
 * flattened to strings, and sorted where their order is not fixed, so one assertEquals checks them
 * against the hand-worked numbers. queryConditions alone skips the database and checks the SQL
 * text that ClassroomQueryConstant builds.
 */
package net.calvevan.quality;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.ClassroomQueryConstant;
import net.calvevan.quality.dto.BaseRateDto;
import net.calvevan.quality.dto.DimensionResult;
import net.calvevan.quality.param.ClassroomParams;
import net.calvevan.quality.serivce.classroom.IClassroomService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Classroom statistics of lesson 10, taught by user 100, with rows of lesson 11 that must be left
 * out. The module and object type numbers are those of the stand-in enums: RESOURCE 1, CLASS_TEST 2,
 * DISCUSSION 4, FLICKER_EVALUATION 5; TOPIC_SELECTION_PAPER 1, SCREENSHOT 5, CLASSROOM_PRAISE 6,
 * CLASSROOM_RESPONDER 7; THEMEDISCUSS 1.
 */
class ClassroomServiceTest extends QualityTestBase {

    /**
     * Tolerance for double rates. The expected values are worked to two decimals, so only
     * floating-point noise may differ.
     */
    static final double DELTA = 1e-9;

    IClassroomService service;

    @BeforeEach
    void connect() {
        // A new reference before each test, made after the base class has emptied the tables and
        // the user cache.
        service = reference(IClassroomService.class);
    }

    /**
     * Lesson-wide request: lesson 10 with caller 100, the teacher of the fixtures.
     */
    static ClassroomParams lessonParams() {
        ClassroomParams params = new ClassroomParams();
        params.setClassroomRecordId(10);
        params.setCreaterId(100);
        return params;
    }

    /**
     * Same lesson request narrowed to one student, for the student* methods.
     */
    static ClassroomParams student(long studentId) {
        ClassroomParams params = lessonParams();
        params.setStudentId(studentId);
        return params;
    }

    /**
     * Fixture clock: minute 0 is 08:00 on the fixtures' school day. For example, at(10) and at(25)
     * lie 900000 ms apart, which is the Topic duration expected by teacherRingAnalysis.
     */
    static Timestamp at(int minute) {
        return Timestamp.valueOf(LocalDateTime.of(2026, 9, 1, 8, 0).plusMinutes(minute));
    }

    /**
     * Renders each bucket as key:rate, e.g. "yx:40.0", so a whole distribution compares in one
     * assertion.
     */
    static List<String> rates(List<BaseRateDto> result) {
        return result.stream().map(p -> p.getKey() + ":" + p.getRate()).collect(Collectors.toList());
    }

    /**
     * Students 1..5 in lesson 10: a resource, a theme discussion (7), a class test (work 5) and a
     * flash evaluation; a responder row naming only student 2, and student 2 praising student 5.
     * By hand, per student 1..5: participation 60, 100, 40, 40, 80; interaction 55, 100, 20, 20, 85;
     * achievement 0.95, 0.8, 0.6, 0.5, 1.0.
     */
    void lesson() {
        // Names for the ids, so the expected top lists and graph edges show Ann..Eve and Teacher;
        // user 100 is the caller of lessonParams.
        insert("mt_base", "user_id, full_name, avatar", row(1, "Ann", "a1"), row(2, "Bob", "a2"), row(3, "Cat", "a3"),
                row(4, "Dan", "a4"), row(5, "Eve", "a5"), row(100, "Teacher", "t"));
        // User 9 plays only in lesson 11 and must never appear in lesson 10 results.
        insert("mt_player", "classroom_record_id, user_id", row(10, 1), row(10, 2), row(10, 3), row(10, 4), row(10, 5), row(11, 9));
        // Four activities of lesson 10: resource, discussion, class test and flash evaluation.
        // Their source_id 7 is the discussion_id and 5 the work_id used below. The expected
        // durations run from begin_time to close_time: Video 0→5 min = 300000, Topic 900000, Quiz
        // 120000, Flash 60000. The lesson 11 "Other" row must not show up.
        insert("mt_classroom", "classroom_record_id, module_type, sub_type, source_id, source_name, begin_time, end_time, close_time",
                row(10, 1, 0, 50, "Video", at(0), at(10), at(5)), row(10, 4, 1, 7, "Topic", at(10), at(30), at(25)),
                row(10, 2, 1, 5, "Quiz", at(30), at(40), at(32)), row(10, 5, 1, 6, "Flash", at(40), at(50), at(41)),
                row(11, 1, 0, 51, "Other", at(0), at(10), at(5)));
        // Students 1, 2 and 5 comment on discussion 7. The ring analysis expects these three as
        // Topic's number and comment count.
        insert("qx_stu_discuss_comment", "discussion_id, active_user_id, passive_user_id, count",
                row(7, 1, 100, 1), row(7, 2, 100, 1), row(7, 5, 100, 1));
        // One reply from 5 to 1; the ring analysis expects it as Topic's replies count.
        insert("qx_stu_discuss_replies", "discussion_id, active_user_id, passive_user_id, count", row(7, 5, 1, 1));
        // Together with the reply, this flower makes the Eve>Ann edge of weight 2 in the
        // interaction graph.
        insert("qx_stu_discuss_flower", "discussion_id, active_user_id, passive_user_id, count", row(7, 5, 1, 1));
        // Work 5 task states: students 2 and 5 at state 3, students 3 and 4 at state 2, and
        // student 1 with no row.
        insert("mt_work_task", "work_id, user_id, state", row(5, 2, 3), row(5, 5, 3), row(5, 3, 2), row(5, 4, 2));
        // Answer counts for work 5. Students 4 and 5 have no row here.
        insert("qx_stu_question_answer", "work_id, student_id, queston_count, right_count",
                row(5, 1, 10, 9), row(5, 2, 10, 6), row(5, 3, 10, 2));
        // Student 1 appears twice, so duplicate rows are kept as separate rows.
        insert("mt_work_question_release_answer", "work_id, student_id", row(5, 1), row(5, 1), row(5, 2));
        // The responder row has only its passive side (student 2), with a null active user and a
        // null count. The praise row from 2 to 5 yields the Bob>Eve edge of weight 1. The lesson
        // 11 praise among user 9 must be left out.
        insert("mt_praise", "classroom_record_id, sub_type, active_user_id, passive_user_id, count",
                row(10, 7, null, 2, null), row(10, 6, 2, 5, 1), row(11, 6, 9, 9, 1));
        // Two commits of work 5 in lesson 10; the Quiz entry of the ring analysis expects number
        // 2.
        insert("qx_classroom_task_stucount", "classroom_record_id, work_id, sub_type, state, count", row(10, 5, 1, 3, 2));
    }

    /**
     * Lesson 10's teacher-side sums: 4 players, a resource and an instruction, 1 comment, 2 commits of
     * a class test, one responder and one praise event; peer comments and flowers among the lesson's users.
     * By hand: participation 6 / 4 / (2 + 1) = 50%, interaction 0.2 + 0.6 * 0.85 + 0.2 * 0.5 = 81%,
     * achievement 0.5 + 0.5 * (0.4 + 0.25 + 0.25) / 3 = 0.65.
     */
    void lessonAreas() {
        // Four players in lesson 10's area table, one fewer than the raw fixture, plus user 9 in
        // lesson 11.
        insert("qx_classroom_player_area", "classroom_record_id, user_id", row(10, 1), row(10, 2), row(10, 3), row(10, 4), row(11, 9));
        // The instructed row of lesson 11 must not add to lesson 10's sums.
        insert("qx_classroom_area", "classroom_record_id, module_type, instruct_flag, creater_id",
                row(10, 1, false, 100), row(10, 2, true, 100), row(11, 1, true, 100));
        // Lesson 10 has one comment; lesson 11's count of 5 stays out.
        insert("qx_classroom_comment_stucount", "classroom_record_id, count", row(10, 1), row(11, 5));
        // The hand sums take the two commits from the first row. The sub_type 5, state 2 row with
        // count 9 is not among them.
        insert("qx_classroom_task_stucount", "classroom_record_id, work_id, sub_type, state, count",
                row(10, 5, 1, 3, 2), row(10, 6, 5, 2, 9));
        // Two praise rows of different sub_types. The participation of 50% holds only if they
        // count as two events rather than one.
        insert("qx_classroom_praise_area", "classroom_record_id, sub_type", row(10, 7), row(10, 6));
        // User 9 is not a lesson 10 player, so only the 1→2 comment lies among the lesson's users.
        insert("qx_stu_discuss_comment", "classroom_record_id, discussion_id, active_user_id, passive_user_id, count",
                row(10, 7, 1, 2, 1), row(10, 7, 1, 9, 1));
        insert("qx_stu_discuss_flower", "classroom_record_id, discussion_id, active_user_id, passive_user_id, count",
                row(10, 7, 2, 100, 1));
        // Answer sums per sub_type, with two rows for sub_type 5. These feed the hand-worked 0.65.
        insert("qx_classroom_answer_stucount", "classroom_record_id, sub_type, queston_count, right_count",
                row(10, 1, 10, 6), row(10, 2, 10, 2), row(10, 5, 3, 1), row(10, 5, 3, 0));
    }

    @Test
    void teacherParticipationDegreeCountsEachPraiseSubTypeApart() {
        lessonAreas();
        // Participation comes back as a percentage (50.0), unlike teacherReachDegree's fraction.
        assertEquals(50.0, service.teacherParticipationDegree(lessonParams()).getRate(), DELTA);
    }

    @Test
    void teacherInteractiveDegree() {
        lessonAreas();
        assertEquals(81.0, service.teacherInteractiveDegree(lessonParams()).getRate(), DELTA);
    }

    @Test
    void teacherReachDegree() {
        lessonAreas();
        // Achievement comes back as a fraction, 0.65, not 65.
        assertEquals(0.65, service.teacherReachDegree(lessonParams()).getRate(), DELTA);
    }

    @Test
    void comparativeAnalysis() {
        lessonAreas();
        // Each score is a whole number: the 0.65 achievement is reported as 65 beside
        // participation 50 and engagement 81.
        assertEquals(Arrays.asList("participation:50", "engagement:81", "achievement:65"),
                service.comparativeAnalysis(lessonParams()).stream().map(p -> p.getDimension() + ":" + p.getScore()).collect(Collectors.toList()));
    }

    @Test
    void integralAnalysis() {
        lesson();
        // Averages of the per-student values in lesson()'s comment: (60+100+40+40+80)/5 = 64,
        // (55+100+20+20+85)/5 = 56, and 3.85/5 = 0.77 shown as 77. Each top list names the three
        // highest, e.g. Eve 1.0, Ann 0.95, Bob 0.8 for achievement.
        assertEquals(Arrays.asList("participation:64:[Bob, Eve, Ann]", "engagement:56:[Bob, Eve, Ann]", "achievement:77:[Eve, Ann, Bob]"),
                service.integralAnalysis(lessonParams()).stream().map(p -> p.getDimension() + ":" + p.getScore() + ":" + p.getTopList())
                        .collect(Collectors.toList()));
    }

    @Test
    void teacherRingAnalysis() {
        lesson();
        // Sorted because the order of activities is not asserted. Only the discussion entry, with
        // comments, gets the comment and reply counts appended.
        assertEquals(Arrays.asList("Flash:讲评:闪测评:5:60000", "Quiz:随堂测试:2:120000", "Topic:讨论:3:900000:3:1", "Video:资源:5:300000"),
                service.teacherRingAnalysis(lessonParams()).stream().map(p -> p.getName() + ":" + p.getValue() + ":" + p.getNumber()
                        + ":" + p.getDuration() + (p.getCommentCount() > 0 ? ":" + p.getCommentCount() + ":" + p.getRepliesCount() : ""))
                        .sorted().collect(Collectors.toList()));
    }

    @Test
    void teacherReachAnalysis() {
        lesson();
        // The five achievements 0.95, 0.8, 0.6, 0.5 and 1.0 split 2, 1, 1, 1 over the buckets, so
        // 2/5 = 40% and 1/5 = 20% each.
        assertEquals(Arrays.asList("yx:40.0", "lh:20.0", "jg:20.0", "hj:20.0"), rates(service.teacherReachAnalysis(lessonParams())));
    }

    @Test
    void teacherInteractiveAnalysis() {
        lesson();
        // The engagements 55, 100, 20, 20 and 85 split 1, 1, 1, 2. The two students at 20 make
        // hj's 40%.
        assertEquals(Arrays.asList("yx:20.0", "lh:20.0", "jg:20.0", "hj:40.0"), rates(service.teacherInteractiveAnalysis(lessonParams())));
    }

    @Test
    void statisticsInteractiveGraph() {
        lesson();
        // Edges run in both directions between the teacher and each student. Peer edges come from
        // the praise (2>5) and the reply plus flower (5>1). User 9 appears in no edge.
        assertEquals(Arrays.asList("100>1:2:Teacher>Ann", "100>2:2:Teacher>Bob", "100>3:2:Teacher>Cat", "100>4:2:Teacher>Dan",
                        "100>5:2:Teacher>Eve", "1>100:3:Ann>Teacher", "2>100:3:Bob>Teacher", "2>5:1:Bob>Eve", "5>100:1:Eve>Teacher",
                        "5>1:2:Eve>Ann"),
                service.statisticsInteractiveGraph(lessonParams()).stream().map(p -> p.getUserId() + ">" + p.getTargetId() + ":"
                        + p.getInteractiveNumber() + ":" + p.getTrueName() + ">" + p.getTargetName()).sorted().collect(Collectors.toList()));
    }

    @Test
    void studentDegree() {
        lesson();
        // Student 5's three rates on a 100 scale. Their achievement of 1.0 shows here as 100.0.
        assertEquals(Arrays.asList("participation:80.0", "engagement:85.0", "achievement:100.0"),
                service.studentDegree(student(5)).stream().map(p -> p.getDimension() + ":" + p.getRate()).collect(Collectors.toList()));
    }

    @Test
    void studentParticipationDegree() {
        lesson();
        // Matches student 5's entry in studentDegree.
        assertEquals(80.0, service.studentParticipationDegree(student(5)).getRate(), DELTA);
    }

    @Test
    void studentInteractiveDegreeWithPraiseRowsOfOneSide() {
        lesson();
        // Student 2 is named only as the passive side of the responder row, yet reaches the full
        // 100.
        BaseRateDto degree = service.studentInteractiveDegree(student(2));
        assertEquals("engagement", degree.getDimension());
        assertEquals(100.0, degree.getRate(), DELTA);
    }

    @Test
    void studentReachDegree() {
        lesson();
        BaseRateDto degree = service.studentReachDegree(student(1));
        assertEquals("achievement", degree.getDimension());
        // Unlike studentDegree, the single-dimension call keeps achievement as a fraction: 0.95
        // for student 1.
        assertEquals(0.95, degree.getRate(), DELTA);
    }

    @Test
    void reachBucketEdges() {
        // Six players, so each student is 1/6 of the distribution.
        insert("mt_player", "classroom_record_id, user_id", row(10, 1), row(10, 2), row(10, 3), row(10, 4), row(10, 5), row(10, 6));
        // A class test whose source_id 5 ties the answers below to lesson 10.
        insert("mt_classroom", "classroom_record_id, module_type, sub_type, source_id", row(10, 2, 1, 5));
        // achievement 0.90, 0.89, 0.71, 0.70, 0.51 and, with no answer, 0.50
        insert("qx_stu_question_answer", "work_id, student_id, queston_count, right_count",
                row(5, 1, 10, 8), row(5, 2, 50, 39), row(5, 3, 50, 21), row(5, 4, 5, 2), row(5, 5, 50, 1));
        // A 1, 2, 2, 1 split of six students rounds to 17, 33, 33 and 17. The listed achievements
        // fit 0.5 + half the share answered right, e.g. 8 of 10 gives 0.5 + 0.4 = 0.90.
        assertEquals(Arrays.asList("yx:17.0", "lh:33.0", "jg:33.0", "hj:17.0"), rates(service.teacherReachAnalysis(lessonParams())));
    }

    @Test
    void lessonWithoutPlayersOrActivities() {
        // On empty tables achievement still scores 50, matching the 0.5 base of studentless
        // achievement below. The top lists are empty.
        assertEquals(Arrays.asList("participation:0:[]", "engagement:0:[]", "achievement:50:[]"),
                service.integralAnalysis(lessonParams()).stream().map(p -> p.getDimension() + ":" + p.getScore() + ":" + p.getTopList())
                        .collect(Collectors.toList()));
        assertEquals(Collections.emptyList(), service.statisticsInteractiveGraph(lessonParams()));
        // With no players, every bucket is 0.0, without dividing by zero.
        assertEquals(Arrays.asList("yx:0.0", "lh:0.0", "jg:0.0", "hj:0.0"), rates(service.teacherReachAnalysis(lessonParams())));
        assertEquals(0.0, service.teacherParticipationDegree(lessonParams()).getRate(), DELTA);
        // The teacher's achievement falls back to 0.5 when nothing was answered.
        assertEquals(0.5, service.teacherReachDegree(lessonParams()).getRate(), DELTA);
    }

    @Test
    void queryConditions() {
        ClassroomParams params = lessonParams();
        params.setModuleType(2);
        params.setSubType(7);
        params.setDiscussionId(3);
        params.setWorkId(4);
        params.setSchoolId(5);
        params.setDistrictId(6);
        params.setSubjectId(8);
        // instructFlag 2 renders as "instruct_flag = false" and 1, below, as true.
        params.setInstructFlag(2);
        params.setActiveUserIdList(Arrays.asList(1L, 2L));
        params.setPassiveUserIdList(Collections.singletonList(3L));
        // Every set field adds one "and" term on the alias, and the id lists render unquoted as
        // "in (1,2)".
        assertEquals("SELECT count(*) count from t t  where 1=1  and t.classroom_record_id = 10 and t.module_type = 2"
                + " and t.sub_type = 7 and t.discussion_id = 3 and t.work_id = 4 and t.school_id = 5 and t.district_id = 6"
                + " and t.subject_id = 8 and t.instruct_flag = false and t.active_user_id in (1,2) and t.passive_user_id in (3)",
                ClassroomQueryConstant.getQuerySQLCount(params, "t"));
        ClassroomParams instructed = lessonParams();
        instructed.setInstructFlag(1);
        // The sum variant totals t.count instead of counting rows.
        assertEquals("SELECT sum(t.count) count from t t  where 1=1  and t.classroom_record_id = 10 and t.instruct_flag = true",
                ClassroomQueryConstant.getQuerySQLSum(instructed, "t"));
        // With no fields set, only the "where 1=1 " stem remains.
        assertEquals("SELECT * from t t  where 1=1 ", ClassroomQueryConstant.getQuerySQL(new ClassroomParams(), "t"));
    }
}
