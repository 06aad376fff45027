/*
 * Builds classroom activity detail from distribute rows, which are maps carrying module_type,
 * sub_type and source_id. getClassroomInfo fills a BaseClassroomDistributeDto with a label and a
 * participant number, taken either from lists already loaded into activityMap (listPlayer,
 * listTask, listPraise) or from discussion queries. activityBySourceIdDetail writes a
 * participate_flag or a per-user grouping into each row map in place.
 * activityBySourceIdDetailAnswer writes raw answer and discussion lists into the row map. All
 * three methods pick their branch from the same chain of (module_type, sub_type) pairs, and all
 * database access goes through ClassroomCommonService.
 */
package net.calvevan.quality.service.classroom;

import com.we.base.common.enums.DiscussionTypeEnum;
import com.we.base.common.enums.ModuleTypeEnum;
import com.we.base.common.enums.ObjectTypeEnum;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.ClassroomQueryConstant;
import net.calvevan.quality.dto.BaseClassroomDistributeDto;
import net.calvevan.quality.param.ClassroomParams;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClassroomInfoService {

    /**
     * Provides the query and sum methods used for the discussion, vote, task and answer lookups.
     */
    @Autowired
    ClassroomCommonService classroomCommonService;


    /**
     * 课堂派送活动详情
     */
    public void getClassroomInfo(BaseClassroomDistributeDto baseDistributeDto, Map<String, Object> map, Map<String, Object> activityMap) {
        // Each key is read with toString before parsing, so a row without module_type, sub_type or
        // source_id throws NullPointerException.
        int module_type = Integer.parseInt(map.get("module_type").toString());
        int sub_type = Integer.parseInt(map.get("sub_type").toString());
        long source_id = Long.parseLong(map.get("source_id").toString());
        // Content id, module type and sub type are set before branching, so a pair that matches no
        // branch still gets these three fields but no key, value or number.
        baseDistributeDto.setContentId(source_id);
        baseDistributeDto.setModuleType(module_type);
        baseDistributeDto.setSubType(sub_type);
        // The RESOURCE branch ignores sub_type, and it uses the number of entries in listPlayer as
        // the participant count.
        if (module_type == ModuleTypeEnum.RESOURCE.intKey()) {
            // 资源
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("资源");
            List<Map<String, Object>> listPlayer = (List<Map<String, Object>>) activityMap.get("listPlayer");
            // activityMap must hold listPlayer for this branch, otherwise size() is called on
            // null.
            baseDistributeDto.setNumber(listPlayer.size());
        } else if (module_type == ModuleTypeEnum.CLASS_TEST.intKey() && (sub_type == ObjectTypeEnum.MATCHINGEXERCISES.intKey() || sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey())) {
            // 随堂测试
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("随堂测试");
            List<Map<String, Object>> listTask = (List<Map<String, Object>>) activityMap.get("listTask");
            // work_id is compared with equals against source_id boxed as a Long, so only a work_id
            // stored as a Long of the same value matches. Rows with state 2 or lower are dropped.
            List<Map<String, Object>> work_idList = listTask.parallelStream().filter(p -> p.get("work_id")
                    .equals(source_id)).filter(p -> Integer.parseInt(String.valueOf(p.get("state"))) > 2).collect(Collectors.toList());
            // Only the count of the first matching task row is used. When no row matches, number
            // is left unset.
            if (work_idList.size() > 0) {
                Map<String, Object> taskMap = work_idList.get(0);
                baseDistributeDto.setNumber(Long.parseLong(String.valueOf(taskMap.get("count"))));
            }
        } else if (module_type == ModuleTypeEnum.CLASSROOM_TEST.intKey() && sub_type == ObjectTypeEnum.SCREENSHOT.intKey()) {
            // 课堂测试
            List<Map<String, Object>> listTask = (List<Map<String, Object>>) activityMap.get("listTask");
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("截图做题");
            // Uses the same work_id and state filter as the in-class test branch, but it is chosen
            // for the SCREENSHOT sub type of CLASSROOM_TEST.
            List<Map<String, Object>> work_idList = listTask.parallelStream().filter(p -> p.get("work_id").equals(source_id)).filter(p -> Integer.parseInt(String.valueOf(p.get("state"))) > 2).collect(Collectors.toList());
            if (work_idList.size() > 0) {
                Map<String, Object> taskMap = work_idList.get(0);
                baseDistributeDto.setNumber(Long.parseLong(String.valueOf(taskMap.get("count"))));
            }
        } else if (module_type == ModuleTypeEnum.DISCUSSION.intKey() && sub_type == DiscussionTypeEnum.THEMEDISCUSS.intKey()) {
            // 讨论
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("讨论");
            // A fresh params object that carries only the discussion id, so the comment and reply
            // queries are filtered by that id alone.
            ClassroomParams paramsDiscuss = new ClassroomParams();
            paramsDiscuss.setDiscussionId(source_id);

            //读取讨论评论表
            List<Map<String, Object>> listComment = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(paramsDiscuss, "qx_stu_discuss_comment"));
            //读取讨论回复表
            List<Map<String, Object>> listReplies = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(paramsDiscuss, "qx_stu_discuss_replies"));
            //合并讨论集合
            listComment.addAll(listReplies);
            // Grouping the merged comments and replies by active_user_id leaves one key per
            // distinct participant. groupingBy throws if any row has a null active_user_id.
            Map<Object, List<Map<String, Object>>> user_id = listComment.parallelStream().collect(Collectors.groupingBy(p -> p.get("active_user_id"), Collectors.toList()));
            List<Map<String, Object>> listPlayer = (List<Map<String, Object>>) activityMap.get("listPlayer");
            // The number is capped at the size of listPlayer. With 12 distinct commenters and 10
            // players, the result is 10.
            baseDistributeDto.setNumber(user_id.size() > listPlayer.size() ? listPlayer.size() : user_id.size());

            // Totals come from the sum query on each table, and the cast to long drops any
            // fractional part.
            double countComment = classroomCommonService.sum(paramsDiscuss, "qx_stu_discuss_comment");
            baseDistributeDto.setCommentCount((long) countComment);
            double countReplies = classroomCommonService.sum(paramsDiscuss, "qx_stu_discuss_replies");
            baseDistributeDto.setRepliesCount((long) countReplies);
        } else if (module_type == ModuleTypeEnum.DISCUSSION.intKey() && sub_type == DiscussionTypeEnum.VOTEDISCUSS.intKey()) {
            // 投票
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("投票");
            // Only the discussion id is set before the vote table is queried.
            ClassroomParams paramsvote = new ClassroomParams();
            paramsvote.setDiscussionId(source_id);
            List<Map<String, Object>> listVote = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(paramsvote, "qx_stu_discuss_vote"));

            // Each distinct active_user_id among the vote rows counts as one voter, and the result
            // is capped at the size of listPlayer as in the discussion branch.
            Map<Object, List<Map<String, Object>>> user_id = listVote.parallelStream().collect(Collectors.groupingBy(p -> p.get("active_user_id"), Collectors.toList()));
            List<Map<String, Object>> listPlayer = (List<Map<String, Object>>) activityMap.get("listPlayer");
            baseDistributeDto.setNumber(user_id.size() > listPlayer.size() ? listPlayer.size() : user_id.size());
        } else if (module_type == ModuleTypeEnum.FLICKER_EVALUATION.intKey() && sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey()) {
            // 闪测评
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("讲评:闪测评");
            List<Map<String, Object>> listPlayer = (List<Map<String, Object>>) activityMap.get("listPlayer");
            // Flicker evaluation and work review report the size of listPlayer as their number.
            baseDistributeDto.setNumber(listPlayer.size());
        } else if (module_type == ModuleTypeEnum.WORK.intKey() && (sub_type == ObjectTypeEnum.MATCHINGEXERCISES.intKey() || sub_type == ObjectTypeEnum.ASSINGNMENTSHEET.intKey() || sub_type == ObjectTypeEnum.MICRO_LECTURE_WORK.intKey() || sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey())) {
            // 作业
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("讲评:作业");
            List<Map<String, Object>> listPlayer = (List<Map<String, Object>>) activityMap.get("listPlayer");
            baseDistributeDto.setNumber(listPlayer.size());
        } else if (module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_PRAISE.intKey()) {
            // 表扬
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("表扬");
            List<Map<String, Object>> listPraise = (List<Map<String, Object>>) activityMap.get("listPraise");
            // Counts entries in listPraise whose sub_type equals the praise key. The responder,
            // random pick and demonstration branches below do the same with their own sub types.
            baseDistributeDto.setNumber(classroomCommonService.getPraiseSubType(listPraise, ObjectTypeEnum.CLASSROOM_PRAISE.intKey()));

        } else if (module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_RESPONDER.intKey()) {
            // 抢答
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("抢答");
            List<Map<String, Object>> listPraise = (List<Map<String, Object>>) activityMap.get("listPraise");
            baseDistributeDto.setNumber(classroomCommonService.getPraiseSubType(listPraise, ObjectTypeEnum.CLASSROOM_RESPONDER.intKey()));
        } else if (module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_EXTRACT.intKey()) {
            // 随机选人
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("随机选人");
            List<Map<String, Object>> listPraise = (List<Map<String, Object>>) activityMap.get("listPraise");
            baseDistributeDto.setNumber(classroomCommonService.getPraiseSubType(listPraise, ObjectTypeEnum.CLASSROOM_EXTRACT.intKey()));
        } else if (module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_DEMONSTRATE.intKey()) {
            // 学生演示
            baseDistributeDto.setKey("typeName");
            baseDistributeDto.setValue("学生演示");
            List<Map<String, Object>> listPraise = (List<Map<String, Object>>) activityMap.get("listPraise");
            baseDistributeDto.setNumber(classroomCommonService.getPraiseSubType(listPraise, ObjectTypeEnum.CLASSROOM_DEMONSTRATE.intKey()));
        }
    }

    /**
     * 根据活动id分组 拼装数据
     */
    public void activityBySourceIdList(List<Map<String, Object>> listClassroomInfo) {
        // Each row map is changed in place, and nothing is returned.
        for (Map<String, Object> map : listClassroomInfo) {
            activityBySourceIdDetail(map);
        }
    }

    /**
     * Annotates one row: resource, flicker evaluation and work rows get participate_flag true,
     * while test, discussion and vote rows get a user_id entry that maps each user to their rows.
     */
    public void activityBySourceIdDetail(Map<String, Object> map) {
        //参数
        int module_type = Integer.parseInt(map.get("module_type").toString());
        int sub_type = Integer.parseInt(map.get("sub_type").toString());
        //课堂派送source_id
        long source_id = Long.parseLong(map.get("source_id").toString());

        // One params object is reused, and each querying branch sets either workId or discussionId
        // on it.
        ClassroomParams params = new ClassroomParams();
        if (module_type == ModuleTypeEnum.RESOURCE.intKey()) {
            // 资源
            map.put("participate_flag", true);
        } else if (module_type == ModuleTypeEnum.CLASS_TEST.intKey() && (sub_type == ObjectTypeEnum.MATCHINGEXERCISES.intKey() || sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey())) {
            // 随堂测试
            params.setWorkId(source_id);
            List<Map<String, Object>> listTask = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "mt_work_task"));
            // Only tasks with state above 2 are grouped. The map stored under user_id has one key
            // per such user, with that user's task rows as the value.
            Map<Object, List<Map<String, Object>>> user_id = listTask.parallelStream().filter(p -> Integer.parseInt(String.valueOf(p.get("state"))) > 2).collect(Collectors.groupingBy(p -> p.get("user_id"), Collectors.toList()));

            // The row's user_id entry holds this whole grouping map, not a single id.
            map.put("user_id", user_id);
        } else if (module_type == ModuleTypeEnum.CLASSROOM_TEST.intKey() && sub_type == ObjectTypeEnum.SCREENSHOT.intKey()) {
            // 课堂测试
            params.setWorkId(source_id);
            List<Map<String, Object>> listTask = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "mt_work_task"));
            Map<Object, List<Map<String, Object>>> user_id = listTask.parallelStream().filter(p -> Integer.parseInt(String.valueOf(p.get("state"))) > 2).collect(Collectors.groupingBy(p -> p.get("user_id"), Collectors.toList()));
            map.put("user_id", user_id);
        } else if (module_type == ModuleTypeEnum.DISCUSSION.intKey() && sub_type == DiscussionTypeEnum.THEMEDISCUSS.intKey()) {
            // 讨论
            params.setDiscussionId(source_id);
            List<Map<String, Object>> listComment = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_comment"));
            List<Map<String, Object>> listReplies = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_replies"));
            // addAll appends into the list returned by the comment query, and that list then also
            // holds the reply rows.
            listComment.addAll(listReplies);

            List<Map<String, Object>> listFlower = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_flower"));
            // Flower rows are merged here as well, so here a user takes part through a comment, a
            // reply or a flower.
            listComment.addAll(listFlower);

            // groupingBy throws if any merged row has a null active_user_id.
            Map<Object, List<Map<String, Object>>> user_id = listComment.parallelStream().collect(Collectors.groupingBy(p -> p.get("active_user_id"), Collectors.toList()));
            map.put("user_id", user_id);
        } else if (module_type == ModuleTypeEnum.DISCUSSION.intKey() && sub_type == DiscussionTypeEnum.VOTEDISCUSS.intKey()) {
            // 投票
            params.setDiscussionId(source_id);
            // Groups vote rows by voter in the same way as the discussion branch, but only from
            // qx_stu_discuss_vote.
            List<Map<String, Object>> listVote = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_vote"));
            Map<Object, List<Map<String, Object>>> user_id = listVote.parallelStream().collect(Collectors.groupingBy(p -> p.get("active_user_id"), Collectors.toList()));
            map.put("user_id", user_id);
        } else if (module_type == ModuleTypeEnum.FLICKER_EVALUATION.intKey() && sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey()) {
            // 闪测评
            map.put("participate_flag", true);
        } else if (module_type == ModuleTypeEnum.WORK.intKey() && (sub_type == ObjectTypeEnum.MATCHINGEXERCISES.intKey() || sub_type == ObjectTypeEnum.ASSINGNMENTSHEET.intKey() || sub_type == ObjectTypeEnum.MICRO_LECTURE_WORK.intKey() || sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey())) {
            // 作业
            map.put("participate_flag", true);
        } else if (module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_PRAISE.intKey() || module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_RESPONDER.intKey() || module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_EXTRACT.intKey() || module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() || sub_type == ObjectTypeEnum.CLASSROOM_DEMONSTRATE.intKey()) {
            // 表扬抢答 随机选人 学生演示=====================课堂影响单独处理
        }
    }

    /*===================================答题数据生成===============================================*/

    /**
     * 根据活动id分组 拼装数据
     */
    public void activityBySourceIdListAnswer(List<Map<String, Object>> listClassroomInfo) {
        // Each map gets all eight answer keys written, as set out in
        // activityBySourceIdDetailAnswer.
        for (Map<String, Object> map : listClassroomInfo) {
            activityBySourceIdDetailAnswer(map);
        }
    }

    /**
     * Loads raw rows for the activity by source_id: student answers and released answers for
     * tests, comments, replies and flowers for discussions, and votes for vote activities.
     */
    public void activityBySourceIdDetailAnswer(Map<String, Object> map) {
        //参数
        int module_type = Integer.parseInt(map.get("module_type").toString());
        int sub_type = Integer.parseInt(map.get("sub_type").toString());
        //课堂派送source_id
        long source_id = Long.parseLong(map.get("source_id").toString());

        // Every list starts null, so any list a branch does not load is written to the map as
        // null.
        ClassroomParams params = new ClassroomParams();
        List<Map<String, Object>> listClassTestAnswer_all = null;
        List<Map<String, Object>> listClassTestAnswer = null;
        List<Map<String, Object>> listScreenshotAnswer_all = null;
        List<Map<String, Object>> listScreenshotAnswer = null;
        List<Map<String, Object>> listComment = null;
        List<Map<String, Object>> listReplies = null;
        List<Map<String, Object>> listFlower = null;
        List<Map<String, Object>> listVote = null;
        if (module_type == ModuleTypeEnum.RESOURCE.intKey()) {
            // 资源
        } else if (module_type == ModuleTypeEnum.CLASS_TEST.intKey() && (sub_type == ObjectTypeEnum.MATCHINGEXERCISES.intKey() || sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey())) {
            // 随堂测试
            params.setWorkId(source_id);
            // The student answers and the released answers for the work are read from two tables
            // with the same workId filter.
            listClassTestAnswer = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_question_answer"));
            listClassTestAnswer_all = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "mt_work_question_release_answer"));
        } else if (module_type == ModuleTypeEnum.CLASSROOM_TEST.intKey() && sub_type == ObjectTypeEnum.SCREENSHOT.intKey()) {
            // 课堂测试
            params.setWorkId(source_id);
            // Uses the same two tables as the in-class test branch, but the rows are stored under
            // the screenshot keys.
            listScreenshotAnswer = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_question_answer"));
            listScreenshotAnswer_all = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "mt_work_question_release_answer"));
        } else if (module_type == ModuleTypeEnum.DISCUSSION.intKey() && sub_type == DiscussionTypeEnum.THEMEDISCUSS.intKey()) {
            // 讨论
            params.setDiscussionId(source_id);
            listComment = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_comment"));
            listReplies = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_replies"));
            // Unlike getClassroomInfo, the three discussion lists are kept apart here instead of
            // being merged.
            listFlower = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_flower"));
        } else if (module_type == ModuleTypeEnum.DISCUSSION.intKey() && sub_type == DiscussionTypeEnum.VOTEDISCUSS.intKey()) {
            // 投票
            params.setDiscussionId(source_id);
            // Only the vote table is read, using the discussion id.
            listVote = classroomCommonService.query(ClassroomQueryConstant.getQuerySQL(params, "qx_stu_discuss_vote"));
        } else if (module_type == ModuleTypeEnum.FLICKER_EVALUATION.intKey() && sub_type == ObjectTypeEnum.TOPIC_SELECTION_PAPER.intKey()) {
            // 闪测评
        } else if (module_type == ModuleTypeEnum.WORK.intKey() && (sub_type == ObjectTypeEnum.MATCHINGEXERCISES.intKey() || sub_type == ObjectTypeEnum.ASSINGNMENTSHEET.intKey() || sub_type == ObjectTypeEnum.MICRO_LECTURE_WORK.intKey())) {
            // 作业
        } else if (module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_PRAISE.intKey() || module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_RESPONDER.intKey() || module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() && sub_type == ObjectTypeEnum.CLASSROOM_EXTRACT.intKey() || module_type == ModuleTypeEnum.CLASSROOM_RECORD.intKey() || sub_type == ObjectTypeEnum.CLASSROOM_DEMONSTRATE.intKey()) {
            // 表扬抢答 随机选人 学生演示=====================课堂影响单独处理
        }
        // All eight keys are always written, with null where nothing was loaded. Readers must
        // therefore null-check the values rather than test for the key.
        map.put("listClassTestAnswer", listClassTestAnswer);
        // The local names that end in _all are stored under keys ending in All.
        map.put("listClassTestAnswerAll", listClassTestAnswer_all);
        map.put("listScreenshotAnswer", listScreenshotAnswer);
        map.put("listScreenshotAnswerAll", listScreenshotAnswer_all);
        map.put("listComment", listComment);
        map.put("listReplies", listReplies);
        map.put("listFlower", listFlower);
        map.put("listVote", listVote);
    }

}
