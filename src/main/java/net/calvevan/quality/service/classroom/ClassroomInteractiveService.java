/*
 * Builds a list of directed user-to-user interaction totals for one classroom query.
 * statisticsInteractiveGraph loads the players and the classroom rows, and the info service is
 * given those rows. The collect methods then append UserInteractiveRecord entries (active user,
 * passive user, count) to one shared dataList. The records are grouped by active user, then by
 * passive user, and summed. Each pair with a positive sum becomes a UserInteractionDto, with names
 * and avatars looked up through UserBaseService's cache.
 */
package net.calvevan.quality.service.classroom;

import com.we.base.common.enums.ObjectTypeEnum;
import com.we.base.utils.stream.LambdaUtil;
import com.we.core.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.Map;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.ClassroomQueryConstant;
import net.calvevan.quality.dto.UserInfoDto;
import net.calvevan.quality.dto.UserInteractionDto;
import net.calvevan.quality.dto.UserInteractiveRecord;
import net.calvevan.quality.param.ClassroomParams;
import net.calvevan.quality.service.base.AbstractJdbcService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClassroomInteractiveService extends AbstractJdbcService {

    @Autowired
    ClassroomCommonService classroomCommonService;
    @Autowired
    ClassroomInfoService classroomInfoService;
    @Autowired
    UserBaseService userBaseService;

    public List<UserInteractionDto> statisticsInteractiveGraph(ClassroomParams params) {
        //查询学生信息
        List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params, "mt_player"));
        //教师id
        long teacherId = params.getCreaterId();
        // Each user_id value is cast to Long, so a column that comes back as another type throws
        // ClassCastException. Every id in this list receives the teacher-to-student records built
        // from resource and instruct counts.
        List<Long> playerIdList = listPlayer.stream().map(p -> (Long) p.get("user_id")).collect(Collectors.toList());
        //查询班堂信息
        List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params, "mt_classroom"));
        // 需要给dataList计算
        List<UserInteractiveRecord> dataList = new ArrayList<>();
        // With no classroom rows only the praise step below adds records, and it is still passed
        // the empty list.
        if (!Util.isEmpty(listClassroomInfo)) {
            // This runs on the same row maps before the collectors, which read list-valued keys
            // such as "listReplies" and "listClassTestAnswerAll" from those maps, so the call must
            // stay ahead of them.
            classroomInfoService.activityBySourceIdListAnswer(listClassroomInfo);
            //资源、提示 教师->班里每一位学生
            collectResourceInstructInteractive(listClassroomInfo, teacherId, playerIdList, dataList);
            //回答、点评、送花、评价、投票
            collectHDTLInteractive(listClassroomInfo, teacherId, playerIdList, dataList);
            //课堂、截屏
            collectTestInteractive(listClassroomInfo, teacherId, playerIdList, dataList);
        }
        //榜样
        collectPraiseInteractive(params, listClassroomInfo, teacherId, playerIdList, dataList);
        //分组标记
        Map<Long, Map<Long, LongSummaryStatistics>> interactionGroupMap = dataList.stream().collect(Collectors.groupingBy(UserInteractiveRecord::getActiveUserId, Collectors.groupingBy(UserInteractiveRecord::getPassiveUserId, Collectors.summarizingLong(UserInteractiveRecord::getCount))));
        //准备返回值
        if (Util.isEmpty(interactionGroupMap)) {
            // The raw Collections.EMPTY_LIST is immutable, so callers cannot add to the empty
            // result.
            return Collections.EMPTY_LIST;
        }
        // Example: records (5→9, 2), (5→9, 3) and (9→5, 1) group into {5:{9:sum 5}, 9:{5:sum 1}},
        // which yields two DTOs: 5→9 with 5 and 9→5 with 1.
        List<UserInteractionDto> result = new ArrayList<>();
        UserInteractionDto userInteractionDto = null;
        UserInfoDto aDto = null, tDto = null;
        for (Map.Entry<Long, Map<Long, LongSummaryStatistics>> entry : interactionGroupMap.entrySet()) {
            //查询用户名称和头像
            aDto = userBaseService.queryWithCache(entry.getKey());
            for (Map.Entry<Long, LongSummaryStatistics> statisticsEntity : entry.getValue().entrySet()) {
                userInteractionDto = new UserInteractionDto();
                userInteractionDto.setUserId(entry.getKey());
                // An unknown user gets empty strings rather than null for name and avatar.
                if (!Util.isEmpty(aDto)) {
                    userInteractionDto.setTrueName(aDto.getTrueName());
                    userInteractionDto.setAvatar(aDto.getAvatar());
                } else {
                    userInteractionDto.setTrueName("");
                    userInteractionDto.setAvatar("");
                }
                userInteractionDto.setTargetId(statisticsEntity.getKey());
                // The target is looked up for every pair, so repeated targets rely on the Redis
                // cache to avoid repeated queries.
                tDto = userBaseService.queryWithCache(statisticsEntity.getKey());
                if (!Util.isEmpty(tDto)) {
                    userInteractionDto.setTargetName(tDto.getTrueName());
                    userInteractionDto.setTargetAvatar(tDto.getAvatar());
                } else {
                    userInteractionDto.setTargetName("");
                    userInteractionDto.setTargetAvatar("");
                }
                userInteractionDto.setInteractiveNumber(statisticsEntity.getValue().getSum());
                // Pairs whose counts sum to zero or below are dropped, so a negative count taken
                // from a row can cancel out positive ones.
                if (statisticsEntity.getValue().getSum() > 0) {
                    result.add(userInteractionDto);
                }
            }
        }
        return result;
    }

    /**
     * 收集榜样的互动信息
     *
     * @param params
     * @param listClassroomInfo
     * @param teacherId
     * @param playerIdList
     * @param dataList
     */
    private void collectPraiseInteractive(ClassroomParams params, List<Map<String, Object>> listClassroomInfo, long teacherId, List<Long> playerIdList, List<UserInteractiveRecord> dataList) {
        //评分榜样
        List<Map<String, Object>> listPraise = query(ClassroomQueryConstant.getQuerySQL(params, "mt_praise"));
        // With no praise rows nothing is added.
        if (Util.isEmpty(listPraise)) {
            return;
        }
        // sub_type is unboxed from Integer, so a null or non-Integer value throws. Classroom
        // praise rows carry both user ids and are merged as they stand.
        List<Map<String, Object>> listClassroomPraise = LambdaUtil.filterList(listPraise, p -> ObjectTypeEnum.CLASSROOM_PRAISE.intKey() == (Integer) p.get("sub_type"));
        addMergeInteraction(dataList, listClassroomPraise);
        // All other praise types are credited as student-to-teacher, with passive_user_id read as
        // the student.
        List<Map<String, Object>> listOtherPraise = LambdaUtil.filterList(listPraise, p -> ObjectTypeEnum.CLASSROOM_PRAISE.intKey() != (Integer) p.get("sub_type"));
        addStudent2Teacher(dataList, teacherId, "passive_user_id", listOtherPraise);
    }

    private void collectTestInteractive(List<Map<String, Object>> listClassroomInfo, long teacherId, List<Long> playerIdList, List<UserInteractiveRecord> dataList) {
        if (Util.isEmpty(listClassroomInfo)) {
            return;
        }
        List<Map<String, Object>> listClassTestAnswer = new ArrayList<>();
        List<Map<String, Object>> listScreenshotAnswer = new ArrayList<>();
        for (Map<String, Object> map : listClassroomInfo) {
            // Answer lists are flattened across every classroom row before conversion, so each
            // answer row becomes one student-to-teacher record.
            if (map.containsKey("listClassTestAnswerAll") && !Util.isEmpty(map.get("listClassTestAnswerAll"))) {
                listClassTestAnswer.addAll((List<Map<String, Object>>) map.get("listClassTestAnswerAll"));
            }
            if (map.containsKey("listScreenshotAnswerAll") && !Util.isEmpty(map.get("listScreenshotAnswerAll"))) {
                listScreenshotAnswer.addAll((List<Map<String, Object>>) map.get("listScreenshotAnswerAll"));
            }
        }
        //课堂和截屏 学生-》教师
        addStudent2Teacher(dataList, teacherId, "student_id", listClassTestAnswer, listScreenshotAnswer);
    }

    private void collectHDTLInteractive(List<Map<String, Object>> listClassroomInfo, long teacherId, List<Long> playerIdList,
                                        List<UserInteractiveRecord> dataList) {
        if (Util.isEmpty(listClassroomInfo)) {
            return;
        }
        List<Map<String, Object>> listReplies = new ArrayList<>();
        List<Map<String, Object>> listComment = new ArrayList<>();
        List<Map<String, Object>> listFlower = new ArrayList<>();
        List<Map<String, Object>> listAppraise = new ArrayList<>();
        List<Map<String, Object>> listVote = new ArrayList<>();
        for (Map<String, Object> map : listClassroomInfo) {
            // Each of the five lists is gathered across all classroom rows and then merged with
            // its own active and passive ids and count.
            if (map.containsKey("listReplies") && !Util.isEmpty(map.get("listReplies"))) {
                listReplies.addAll((List<Map<String, Object>>) map.get("listReplies"));
            }
            if (map.containsKey("listComment") && !Util.isEmpty(map.get("listComment"))) {
                listComment.addAll((List<Map<String, Object>>) map.get("listComment"));
            }
            if (map.containsKey("listFlower") && !Util.isEmpty(map.get("listFlower"))) {
                listFlower.addAll((List<Map<String, Object>>) map.get("listFlower"));
            }
            if (map.containsKey("listAppraise") && !Util.isEmpty(map.get("listAppraise"))) {
                listAppraise.addAll((List<Map<String, Object>>) map.get("listAppraise"));
            }
            if (map.containsKey("listVote") && !Util.isEmpty(map.get("listVote"))) {
                listVote.addAll((List<Map<String, Object>>) map.get("listVote"));
            }
        }
        //回答、点评、送花、评价、投票
        addMergeInteraction(dataList, listReplies, listComment, listFlower, listAppraise, listVote);
    }

    private void collectResourceInstructInteractive(List<Map<String, Object>> listClassroomInfo, long teacherId,
                                                    List<Long> playerIdList, List<UserInteractiveRecord> dataList) {
        //课堂资源数
        double countResource = classroomCommonService.getCountResource(listClassroomInfo);
        double countInstruct = classroomCommonService.instruct(listClassroomInfo);
        // The two counts are added and then truncated to int. For example, 2.7 + 0.5 = 3.2 gives 3
        // for each player, and 0.3 + 0.4 gives 0, which addTeacher2StudentInteraction then skips.
        if (countResource > 0 || countInstruct > 0) {
            addTeacher2StudentInteraction(dataList, teacherId, playerIdList, (int) (countResource + countInstruct));
        }
    }

    /**
     * 将信息添加到互动记录列表中去，学生（发送id）->老师（接收id），互动数字默认为1，有number字段时取其值
     *
     * @param dataList            互动记录
     * @param teacherId           老师的id
     * @param studentIdColumnName 查询字段中学生id的列名
     * @param list                需要计算的学生相关信息 如["student_id"=11]
     */
    private void addStudent2Teacher(List<UserInteractiveRecord> dataList, long teacherId,
                                    String studentIdColumnName, List<Map<String, Object>>... list) {
        // The empty check is on the varargs array, so the method returns early only when no lists
        // were passed at all.
        if (Util.isEmpty(list)) {
            return;
        }
        for (List<Map<String, Object>> lt : list) {
            for (Map<String, Object> map : lt) {
                // Rows without the id column are skipped.
                if (map.containsKey(studentIdColumnName)) {
                    int number = 1;
                    if (map.containsKey("number")) {
                        // A "number" value that is present must be an Integer. Otherwise the cast
                        // throws.
                        number = (int) map.get("number");
                    }
                    // The student id is cast to Long, and the teacher always becomes the passive
                    // user.
                    dataList.add(new UserInteractiveRecord((Long) map.get(studentIdColumnName), teacherId, number));
                }
            }
        }
    }

    /**
     * 添加互动 用户互动次数 互动次数 为count字段的数值
     *
     * @param dataList
     * @param mapList
     */
    private void addMergeInteraction(List<UserInteractiveRecord> dataList, List<Map<String, Object>>... mapList) {
        // 活跃用户 的id字段名称
        final String activeUser = "active_user_id";
        // 被动用户 的id字段名称
        final String passiveUser = "passive_user_id";
        // 数目 的字段名称
        final String number = "count";
        for (List<Map<String, Object>> maps : mapList) {
            // Null or empty lists are skipped without ending the loop.
            if (Util.isEmpty(maps) || maps.size() == 0) {
                continue;
            }
            for (Map<String, Object> map : maps) {
                // A row is used only when all three keys are present. Otherwise it is skipped.
                if (map.containsKey(activeUser) && map.containsKey(passiveUser) && map.containsKey(number)) {
                    int count = 1;
                    // A count that is not a Number, such as null, falls back to 1. Numeric values
                    // are truncated by intValue, so a BigDecimal 2.9 gives 2.
                    if (map.get(number) instanceof Number) {
                        count = ((Number) map.get(number)).intValue();
                    }
                    dataList.add(new UserInteractiveRecord((Long) map.get(activeUser), (Long) map.get(passiveUser), count));
                }
            }
        }
    }

    /**
     * 增加老师向学生的发送信息 互动次数为number
     *
     * @param dataList
     * @param teacherId
     * @param studentIdList
     * @param number
     */
    private void addTeacher2StudentInteraction(List<UserInteractiveRecord> dataList, long teacherId, List<Long> studentIdList, int number) {
        // A count of zero adds nothing. Any other value, including a negative one, adds one record
        // for each student in the list.
        if (0 == number) {
            return;
        }
        for (Long studentId : studentIdList) {
            dataList.add(new UserInteractiveRecord(teacherId, studentId, number));
        }
    }
}
