/*
 * Scores classroom quality on three dimensions (participation, engagement and achievement) for a
 * whole class and for single students, from rows that named queries return as column maps.
 * Class-wide methods combine counts and sums from ClassroomCommonService with rows from the
 * inherited query method. Student-side methods fetch the praise, classroom and player lists once,
 * set the student id on the shared params, and pass those lists to the private
 * getCalculation*Degree methods, which match rows against params.getStudentId(). The params object
 * is mutated along the way: studentId is overwritten per student and instructFlag is cleared after
 * the first instruct call. Participation and engagement come out on a 0..100 scale and achievement
 * as a 0.5..1 fraction, so callers divide only the first two by 100 before
 * RateUtil.getIntHundredRate.
 */
package net.calvevan.quality.service.classroom;

import com.we.base.common.enums.DiscussionTypeEnum;
import com.we.base.common.enums.ModuleTypeEnum;
import com.we.base.common.enums.ObjectTypeEnum;
import com.we.base.utils.rate.RateUtil;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.DateTimeUtil;
import com.we.core.common.util.Util;
import com.we.core.db.util.BeanTransferUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.calvevan.quality.constant.ClassroomQueryConstant;
import net.calvevan.quality.dto.BaseClassroomDistributeDto;
import net.calvevan.quality.dto.BaseRateDto;
import net.calvevan.quality.dto.DimensionResult;
import net.calvevan.quality.dto.UserInfoDto;
import net.calvevan.quality.dto.UserInteractionDto;
import net.calvevan.quality.enums.DimensionEnum;
import net.calvevan.quality.param.ClassroomParams;
import net.calvevan.quality.serivce.classroom.IClassroomService;
import net.calvevan.quality.service.base.AbstractJdbcService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service; query, inherited from AbstractJdbcService, runs the SQL that
 * ClassroomQueryConstant.getQuerySQL builds from params and a key, and returns each row as a
 * column-name map.
 */
@Service
public class ClassroomService extends AbstractJdbcService implements IClassroomService {

	/**
	 * Supplies the counts, sums and per-subtype tallies that the class-wide degrees are built
	 * from, each picked by a query key.
	 */
	@Autowired
	ClassroomCommonService classroomCommonService;
	
	/**
	 * Enriches classroom rows in place before the student calculations read them, and fills the
	 * ring-analysis DTOs.
	 */
	@Autowired
	ClassroomInfoService classroomInfoService;
	
	/**
	 * Used only by statisticsInteractiveGraph, which delegates to it unchanged.
	 */
	@Autowired
	ClassroomInteractiveService classroomInteractiveService;
	
	/**
	 * Resolves a user id to a display name for the top-three lists in integralAnalysis.
	 */
	@Autowired
	UserBaseService userBaseService;
	
	/**
	 * Builds the class-wide participation, engagement and achievement results by averaging every
	 * player's individual rate and naming the three highest-rated players per dimension.
	 */
	@Override
	public List<DimensionResult> integralAnalysis(ClassroomParams params) {
		List<DimensionResult> resultList = CollectionUtil.list();
		
		// The three lists are fetched once and reused for every student in the loop, so the
		// per-student methods issue no queries of their own.
		List<Map<String, Object>> listPraise = query(ClassroomQueryConstant.getQuerySQL(params,"mt_praise"));
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params,"mt_player"));
		double rateSPZ = 0;
		double rateSIZ = 0;
		double rateSRZ = 0;
		// Each iteration overwrites the caller's params.studentId, so after the loop params holds
		// the last player's id.
		for (Map<String, Object> map : listPlayer) {
			params.setStudentId(Long.parseLong(String.valueOf(map.get("user_id"))));
			BaseRateDto rateSP = getCalculationSPDegree(params,listPraise,listClassroomInfo);
			// The rates are written onto the player rows themselves, and this must happen before
			// getUser sorts listPlayer by them.
			map.put("rateSP", rateSP.getRate());
			rateSPZ += rateSP.getRate();
			BaseRateDto rateSI = getCalculationSIDegree(params,listClassroomInfo,listPraise);
			map.put("rateSI", rateSI.getRate());
			rateSIZ += rateSI.getRate();
			BaseRateDto rateSR = getCalculationSRDegree(params,listPlayer,listClassroomInfo);
			map.put("rateSR", rateSR.getRate());
			rateSRZ += rateSR.getRate();
		}
		DimensionResult dimensionResultSPZ = new DimensionResult();
		dimensionResultSPZ.setTopList(new ArrayList<>());
		// Mean over players; an empty list gives 0 because divide returns 0 for a non-positive
		// sum. For example, rates 40, 60 and 80 sum to 180, and 180 / 3 = 60 is passed on as 0.6.
		double vSP = (divide(rateSPZ , listPlayer.size()));
		dimensionResultSPZ.setScore(RateUtil.getIntHundredRate(vSP / 100));
		getUser(dimensionResultSPZ.getTopList(), listPlayer, "rateSP");
		dimensionResultSPZ.setDimension(DimensionEnum.PARTICIPATION.key());
		// The conclusion text is fixed and does not depend on the computed score.
		dimensionResultSPZ.setPeroration("整体参与情况低于校平均水平,参与情况较差。");
		resultList.add(dimensionResultSPZ);
		DimensionResult dimensionResultSIZ = new DimensionResult();
		dimensionResultSIZ.setTopList(new ArrayList<>());
		double vSI = (divide(rateSIZ , listPlayer.size()));
		dimensionResultSIZ.setScore(RateUtil.getIntHundredRate(vSI / 100));
		getUser(dimensionResultSIZ.getTopList(), listPlayer, "rateSI");
		dimensionResultSIZ.setDimension(DimensionEnum.ENGAGEMENT.key());
		dimensionResultSIZ.setPeroration("整体交互情况低于校平均水平,交互情况较差。");
		resultList.add(dimensionResultSIZ);
		DimensionResult dimensionResultSRZ = new DimensionResult();
		dimensionResultSRZ.setTopList(new ArrayList<>());
		double vSRv = (divide(rateSRZ , listPlayer.size()));
		// Each achievement rate is at least 0.5, so the mean drops to 0 or below only when there
		// are no players, and it then falls back to that 0.5 floor.
		double vSR = vSRv <= 0 ? 0.5 : vSRv;
		dimensionResultSRZ.setScore(RateUtil.getIntHundredRate(vSR));
		getUser(dimensionResultSRZ.getTopList(), listPlayer, "rateSR");
		dimensionResultSRZ.setDimension(DimensionEnum.ACHIEVEMENT.key());
		dimensionResultSRZ.setPeroration("整体课堂任务达成情况低于校平均水平,课堂任务达成情况较差。");
		resultList.add(dimensionResultSRZ);
		return resultList;
	}
	/**
	 * Appends to uNameList the names of up to three players ranked highest by the stored rate for
	 * str. A key other than the three known ones leaves mapList empty and adds nothing.
	 */
	private void getUser(List<String> uNameList,List<Map<String, Object>> listPlayer,String str) {
		List<Map<String, Object>> mapList = CollectionUtil.list();
		if(str.equals("rateSP")) {
			// The sort runs in descending order because of reversed(), and limit(3) keeps at most
			// three rows, or fewer when there are fewer players.
			mapList = listPlayer.parallelStream().sorted(Comparator.comparing(ClassroomQueryConstant::comparingByRateSP).reversed()).limit(3L)
			        .collect(Collectors.toList());
		}else if(str.equals("rateSI")) {
			mapList = listPlayer.parallelStream().sorted(Comparator.comparing(ClassroomQueryConstant::comparingByRateSI).reversed()).limit(3L)
			        .collect(Collectors.toList());
		}else if(str.equals("rateSR")) {
			mapList = listPlayer.parallelStream().sorted(Comparator.comparing(ClassroomQueryConstant::comparingByRateSR).reversed()).limit(3L)
			        .collect(Collectors.toList());
		}
		for (Map<String, Object> map : mapList) {
			// user_id is read through String.valueOf, so the column may be any numeric or string
			// type whose text parses as a long.
			long user_id = Long.parseLong(String.valueOf(map.get("user_id")));
        	UserInfoDto userDto = new UserInfoDto();
        	userDto.setUserId(user_id);
        	// Only userId is set before the call; the name appended is whatever fillUserInfo
        	// leaves in trueName.
        	userBaseService.fillUserInfo(userDto);
        	uNameList.add(userDto.getTrueName());
		}
	}

	/**
	 * Returns the three class-wide teacher degrees as rounded whole percentages. Participation and
	 * engagement are 0..100 and are divided by 100 first, while the reach degree is already a
	 * 0.5..1 fraction.
	 */
	@Override
	public List<DimensionResult> comparativeAnalysis(ClassroomParams params) {
		List<DimensionResult> resultList = CollectionUtil.list();
		
		BaseRateDto baseRateDtoP = teacherParticipationDegree(params);
		DimensionResult dimensionResultSPZ = new DimensionResult();
		dimensionResultSPZ.setDimension(DimensionEnum.PARTICIPATION.key());
		dimensionResultSPZ.setScore(RateUtil.getIntHundredRate(baseRateDtoP.rate / 100));
		resultList.add(dimensionResultSPZ);
		
		BaseRateDto baseRateDtoI = teacherInteractiveDegree(params);
		DimensionResult dimensionResultSIZ = new DimensionResult();
		dimensionResultSIZ.setDimension(DimensionEnum.ENGAGEMENT.key());
		dimensionResultSIZ.setScore(RateUtil.getIntHundredRate(baseRateDtoI.rate / 100));
		resultList.add(dimensionResultSIZ);
		
		// teacherReachDegree calls teacherParticipationDegree again internally, so by then
		// instructFlag has already been cleared by the call above.
		BaseRateDto baseRateDtoR = teacherReachDegree(params);
		DimensionResult dimensionResultSRZ = new DimensionResult();
		dimensionResultSRZ.setDimension(DimensionEnum.ACHIEVEMENT.key());
		dimensionResultSRZ.setScore(RateUtil.getIntHundredRate(baseRateDtoR.getRate()));
		resultList.add(dimensionResultSRZ);
		
		return resultList;
	}
	@Override
	public List<UserInteractionDto> statisticsInteractiveGraph(ClassroomParams params) {
		return classroomInteractiveService.statisticsInteractiveGraph(params);
	}
	/**
	 * Measures activity per student per session: the total of teacher and student activity counts
	 * is divided by the class size and then by the number of sessions plus responder events, as a
	 * percentage capped at 100.
	 */
	@Override
	public BaseRateDto teacherParticipationDegree(ClassroomParams params) {
		BaseRateDto baseRateDto = new BaseRateDto();
		
		// Both counts come from ClassroomCommonService.count by query key and are used only as
		// divisors below.
		double countPlayer = classroomCommonService.count(params, "qx_classroom_player_area");//班级总人数
		double classroomInfoCount = classroomCommonService.count(params, "qx_classroom_area");//课堂数
		
		//教师发布资源
		double countResource = classroomCommonService.getCountResource(params);
		double countInstruct = classroomCommonService.instruct(params);
		// Clears the flag once instruct has run, so any later instruct call made with this same
		// params object sees 0.
		if (params.getInstructFlag() > 0) {//修改运行时间  运行一次
			params.setInstructFlag(0);
		}
		//课堂答疑
		double countComment = classroomCommonService.sum(params, "qx_classroom_comment_stucount");
		double countReplies = classroomCommonService.sum(params, "qx_classroom_replies_stucount");
		double countFlower = classroomCommonService.sum(params, "qx_classroom_flower_stucount");
		double countVote = classroomCommonService.sum(params, "qx_classroom_vote_stucount");
		List<Map<String, Object>> listTask = query(ClassroomQueryConstant.getQuerySQL(params,"qx_classroom_task_stucount"));
		double countCommit = 0;
		// getCountCommit is called only when task rows exist; otherwise commits stay 0.
		if (!Util.isEmpty(listTask) && listTask.size() > 0) {
			countCommit = classroomCommonService.getCountCommit(listTask,ClassroomQueryConstant.subTypeList()).doubleValue();
		}
		double countPraise = classroomCommonService.getPraiseSubType(params, ObjectTypeEnum.CLASSROOM_RESPONDER.intKey());
		
		// For example, activity counts totalling 60 in a class of 20 give 3 per student. With 4
		// sessions and 2 responder events, s = 6 and the rate is 3 / 6 * 100 = 50.
		double v = divide((countResource + countInstruct + countComment + countReplies + countFlower + countVote + countCommit + countPraise), countPlayer);

		double s = classroomInfoCount + countPraise;
		double rate = (divide(v, s)) * 100;
		// The cap keeps the rate within 0..100 when activity per student exceeds s.
		baseRateDto.setRate(rate > 100 ? 100 : rate);

		return baseRateDto;
	}

	/**
	 * Weighs three factors: whether the teacher published anything (0.2), the mean of
	 * activity-presence indicators (0.6), and peer discussion and likes per student (0.2). The
	 * result is capped at 1 and returned as 0..100.
	 */
	@Override
	public BaseRateDto teacherInteractiveDegree(ClassroomParams params) {
		BaseRateDto baseRateDto = new BaseRateDto();
		
		double countPlayer = 0;
		List<Map<String, Object>> classroomAreaList = query(ClassroomQueryConstant.getQuerySQL(params,"qx_classroom_area"));
		// Session creators are appended to the player ids so that the discussion counts below
		// include teacher-student exchanges as well as student-student ones.
		List<Long> creater_idList = classroomAreaList.parallelStream().map(p -> Long.parseLong(String.valueOf(p.get("creater_id")))).collect(Collectors.toList());
		List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params,"qx_classroom_player_area"));
		countPlayer = listPlayer.size();
		List<Long> user_idList = listPlayer.parallelStream().map(p -> Long.parseLong(String.valueOf(p.get("user_id")))).collect(Collectors.toList());
		user_idList.addAll(creater_idList);
		double xxz_nr = 0;
		double countResource = classroomCommonService.getCountResource(params);
		double countInstruct = classroomCommonService.instruct(params);
		// A binary indicator: any resource or instruction sets it to 1, however many there are.
		if (countResource > 0 || countInstruct > 0) {//教师发布资源
			xxz_nr = 1;
		}
		
		if (params.getInstructFlag() > 0) {//修改运行时间  运行一次
			params.setInstructFlag(0);
		}
		
		List<Double> zcount = CollectionUtil.list();
		
		//引入主题讨论
		double countComment = classroomCommonService.sum(params, "qx_classroom_comment_stucount");
		double countReplies = classroomCommonService.sum(params, "qx_classroom_replies_stucount");
		double countTheme = (divide((countComment + countReplies) , countPlayer));
		// Each activity type adds 1 to zcount only when present; an absent type adds nothing, so
		// it does not lower the average.
		zcount(zcount,countTheme > 0 ? 1:0);
		//引入投票活动
		double countVote = (divide(classroomCommonService.sum(params, "qx_classroom_vote_stucount"),countPlayer));
		zcount(zcount,countVote > 0 ? 1:0);
		//引入任务活动
		List<Map<String, Object>> listTask = query(ClassroomQueryConstant.getQuerySQL(params,"qx_classroom_task_stucount"));
		double countStCommit = 0;
		if(!Util.isEmpty(listTask) && listTask.size() != 0){
			countStCommit = (divide(classroomCommonService.getCountCommit(listTask,ClassroomQueryConstant.subTypeStList()).doubleValue(),countPlayer));
		}
		zcount(zcount,countStCommit > 0 ? 1:0);
		double countJtCommit = 0;
		if(!Util.isEmpty(listTask) && listTask.size() != 0){
			countJtCommit = (divide(classroomCommonService.getCountCommit(listTask,ClassroomQueryConstant.subTypeJtList()).doubleValue(),countPlayer));
		}
		zcount(zcount,countJtCommit > 0 ? 1:0);
		
		//表扬活动
		double countPraise = classroomCommonService.getPraiseSubType(params, ObjectTypeEnum.CLASSROOM_PRAISE.intKey());
		zcount(zcount,countPraise > 0 ? 1:0);
		
		//点名活动
		double countExtract = classroomCommonService.getPraiseSubType(params, ObjectTypeEnum.CLASSROOM_EXTRACT.intKey());
		zcount(zcount,countExtract > 0 ? 1:0);
		//应答活动
		double countResponder = classroomCommonService.getPraiseSubType(params, ObjectTypeEnum.CLASSROOM_RESPONDER.intKey());
		zcount(zcount,countResponder > 0 ? 1:0);
		//学生活跃活动
		double countResponderStudent = (divide(classroomCommonService.getPraiseSubType(params, ObjectTypeEnum.CLASSROOM_RESPONDER.intKey()).doubleValue(), countPlayer));
		zcount(zcount,countResponderStudent);
		
		//演示批改活动
		double countDemonstrate = classroomCommonService.getPraiseSubType(params, ObjectTypeEnum.CLASSROOM_DEMONSTRATE.intKey());
		zcount(zcount,countDemonstrate > 0 ? 1:0);
		// averagingDouble returns 0 for an empty list, so a session with no activities gives 0
		// here. For example, entries [1, 1, 1, 0.5] average to 0.875.
		double xxz_zdz =  zcount.stream().collect(Collectors.averagingDouble(p -> p));
		
		// The user id lists are set on the object returned by BeanTransferUtil.toObject, not on
		// params, so later calls that use params do not see them.
		ClassroomParams classroomParams = BeanTransferUtil.toObject(params, ClassroomParams.class);
		classroomParams.setActiveUserIdList(user_idList);
		classroomParams.setPassiveUserIdList(user_idList);
        //讨论
		double countComment_xxz = classroomCommonService.count(classroomParams, "qx_stu_discuss_comment");
		//点赞
		double countFlower_xxz = classroomCommonService.count(classroomParams, "qx_stu_discuss_flower");
		double xxz_xxz = (divide((countComment_xxz + countFlower_xxz) , countPlayer));
		
		// For example, nr = 1, zdz = 0.875 and 10 discussion actions for 20 players (xxz = 0.5)
		// give 0.2 + 0.525 + 0.1 = 0.825, which is stored as 82.5.
		double v = (xxz_nr * 0.2) + (xxz_zdz * 0.6) + (xxz_xxz * 0.2);
		double rate = v > 1 ? 1 : v;
		baseRateDto.setRate(rate * 100);
		
		return baseRateDto;
	}
	/**
	 * Keeps only positive values, so zero or negative indicators never enter the average.
	 */
	private void zcount(List<Double> zcount,double count) {
		if(count > 0) {
			zcount.add(count);
		}
	}
	/**
	 * Averages up to three sub-rates (quiz accuracy, screenshot exams with correct answers per
	 * student, and a discussion score) and maps the mean onto 0.5..1. With no positive sub-rate it
	 * returns 0.5.
	 */
	@Override
	public BaseRateDto teacherReachDegree(ClassroomParams params) {
		BaseRateDto baseRateDto = new BaseRateDto();
		double countPlayer = classroomCommonService.count(params, "qx_classroom_player_area");
		//习题与测验 //共有正确题数
		double allRate = 0;
		List<Map<String, Object>> listAnswer = query(ClassroomQueryConstant.getQuerySQL(params,"qx_classroom_answer_stucount"));
		// Question and correct-answer totals are summed only over rows whose sub_type is in
		// subTypeStList; each row must carry numeric sub_type, queston_count and right_count.
		Double collect_queston_count = listAnswer.parallelStream().filter(p->ClassroomQueryConstant.subTypeStList().contains(Integer.parseInt(String.valueOf(p.get("sub_type"))))).collect(Collectors.summingDouble(p -> Double.parseDouble(String.valueOf(p.get("queston_count")))));
		Double collect_right_count = listAnswer.parallelStream().filter(p->ClassroomQueryConstant.subTypeStList().contains(Integer.parseInt(String.valueOf(p.get("sub_type"))))).collect(Collectors.summingDouble(p -> Double.parseDouble(String.valueOf(p.get("right_count")))));
		// divide returns 0 when no answers were correct, and then this sub-rate is excluded from
		// allRate.
		double right_rate = divide(collect_right_count.doubleValue(), collect_queston_count.doubleValue());
		if(right_rate > 0) {
			allRate += 1;
		}
		
		//截图考试
		Long collectJtCount = listAnswer.parallelStream().filter(p->ClassroomQueryConstant.subTypeJtList().contains(Integer.parseInt(String.valueOf(p.get("sub_type")))))
		                                         .filter(p->Double.parseDouble(String.valueOf(p.get("right_count")))>0)
		                                         .collect(Collectors.counting());
		// Counts the rows in subTypeJtList with at least one correct answer and divides by class
		// size. The long is widened to double for divide.
		double jt_rate = (divide(collectJtCount.longValue(),countPlayer));
		if(jt_rate > 0) {
			allRate += 1;
		}
		//主题讨论
		double countFlower = classroomCommonService.sum(params, "qx_classroom_flower_stucount");
		// This reruns the whole participation calculation with its own queries and turns its
		// 0..100 result into a fraction.
		BaseRateDto baseRateDtoP = teacherParticipationDegree(params);
		double rate = divide(baseRateDtoP.getRate(),100);
		// Half from flowers per student and half from participation; for example, 5 flowers for 20
		// students and participation 0.5 give (0.25 + 0.5) / 2 = 0.375.
		double theme_rate = divide((divide(countFlower, countPlayer)+rate),2);
		if(theme_rate > 0) {
			allRate += 1;
		}
		
		if(allRate > 0) {
			// Only positive sub-rates count in allRate, and zero ones add nothing to the sum. For
			// example, 0.75, 0.5 and 0.375 average to 0.5417, which gives 0.5417 * 0.5 + 0.5 =
			// 0.7708.
			double v = (divide(right_rate + jt_rate + theme_rate, allRate)) ;
			baseRateDto.setRate((v * 0.5) + 0.5);
		} else {
			baseRateDto.setRate(0.5);
		}
		return baseRateDto;
	}

	/**
	 * Produces one distribution entry per session row, with name and begin, end and close times,
	 * and leaves the rest to classroomInfoService.getClassroomInfo.
	 */
	@Override
	public List<BaseClassroomDistributeDto> teacherRingAnalysis(ClassroomParams params) {
		List<BaseClassroomDistributeDto> baseRateDtoList =  CollectionUtil.list();
		// Fetched once and shared by every session in the loop, so these three queries do not
		// repeat per session.
		Map<String, Object> activityMap = activityList(params);
		
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		for(Map<String, Object> map : listClassroomInfo){
			BaseClassroomDistributeDto baseDistributeDto = new BaseClassroomDistributeDto();
			final Object begin_time = map.get("begin_time");
			final Object end_time = map.get("end_time");
			final Object close_time = map.get("close_time");
			final Object source_name = map.get("source_name");
			// String.valueOf turns a missing source_name into the text "null" rather than a null
			// name.
			baseDistributeDto.setName(String.valueOf(source_name));
			// The casts require the time columns to arrive as java.sql.Timestamp values.
			baseDistributeDto.setBeginTime(DateTimeUtil.toDateTime((Timestamp)begin_time).toDate());
			baseDistributeDto.setEndTime(DateTimeUtil.toDateTime((Timestamp)end_time).toDate());
			baseDistributeDto.setCloseTime(DateTimeUtil.toDateTime((Timestamp)close_time).toDate());
			classroomInfoService.getClassroomInfo(baseDistributeDto,map,activityMap);
			baseRateDtoList.add(baseDistributeDto);
		}
		return baseRateDtoList;
	}
	
	/**
	 * Collects the player, task and praise rows under the keys listPlayer, listTask and listPraise
	 * for getClassroomInfo.
	 */
	private Map<String,Object> activityList(ClassroomParams params){
		Map<String,Object> map = new HashMap<String,Object>();
		
		//学生配置
		List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params,"mt_player"));
		map.put("listPlayer", listPlayer);
		List<Map<String, Object>> listTask = query(ClassroomQueryConstant.getQuerySQL(params,"qx_classroom_task_stucount"));
		map.put("listTask", listTask);
		List<Map<String, Object>> listPraise = query(ClassroomQueryConstant.getQuerySQL(params,"mt_praise"));
		map.put("listPraise", listPraise);
		
		return map;
	}
	/**
	 * Returns the share of players falling into each of four achievement bands, rounded to whole
	 * percentages.
	 */
	@Override
	public List<BaseRateDto> teacherReachAnalysis(ClassroomParams params) {
		List<BaseRateDto> baseRateDtoList = CollectionUtil.list();
		List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params,"mt_player"));
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		Map<String,Integer> mapReach = new HashMap<String,Integer>();
		for (Map<String, Object> map : listPlayer) {
			final Object user_id = map.get("user_id");
			// As in integralAnalysis, this overwrites params.studentId once per player.
			params.setStudentId(Long.parseLong(String.valueOf(user_id)));
			BaseRateDto v = getCalculationSRDegree(params,listPlayer,listClassroomInfo);
			// The rate is a 0.5..1 fraction; mapReachCalculation turns it into a percentage.
			mapReachCalculation(mapReach,v.getRate());
		}

		// A band that no student reached has no key in mapReach; String.valueOf then yields
		// "null", which divide maps to 0, so the band reports 0. For example, 3 of 12 students in
		// yx gives 0.25, which rounds to 25.
		double vyx = divide(String.valueOf(mapReach.get("yx")), String.valueOf(listPlayer.size()));
		baseRateDtoList.add(new BaseRateDto("yx","优秀",RateUtil.getIntHundredRate(vyx)));

		double vlh = divide(String.valueOf(mapReach.get("lh")), String.valueOf(listPlayer.size()));
		baseRateDtoList.add(new BaseRateDto("lh","良好",RateUtil.getIntHundredRate(vlh)));

		double vjg = divide(String.valueOf(mapReach.get("jg")), String.valueOf(listPlayer.size()));
		baseRateDtoList.add(new BaseRateDto("jg","及格",RateUtil.getIntHundredRate(vjg)));
		
		double vhj = divide(String.valueOf(mapReach.get("hj")), String.valueOf(listPlayer.size()));
		baseRateDtoList.add(new BaseRateDto("hj","后进生",RateUtil.getIntHundredRate(vhj)));
		
		return baseRateDtoList;
	}

	/**
	 * Same banding as teacherReachAnalysis, applied to each player's engagement rate instead of
	 * achievement.
	 */
	@Override
	public List<BaseRateDto> teacherInteractiveAnalysis(ClassroomParams params) {
		List<BaseRateDto> baseRateDtoList = CollectionUtil.list();
		List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params,"mt_player"));
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		List<Map<String, Object>> listPraise = query(ClassroomQueryConstant.getQuerySQL(params,"mt_praise"));
		Map<String,Integer> mapReach = new HashMap<String,Integer>();
		for (Map<String, Object> map : listPlayer) {
			final Object user_id = map.get("user_id");
			params.setStudentId(Long.parseLong(String.valueOf(user_id)));
			// Each student's interaction rate is already multiplied by 100 in
			// getCalculationSIDegree, so it reaches the buckets as a fraction again.
			BaseRateDto v = getCalculationSIDegree(params,listClassroomInfo,listPraise);
			mapReachCalculation(mapReach,v.getRate() / 100);
		}
		
		// An empty player list gives "0" as the divisor, but every bucket is missing, so divide
		// returns 0 for each band before dividing.
		double vyx = divide(String.valueOf(mapReach.get("yx")), String.valueOf(listPlayer.size()));
		baseRateDtoList.add(new BaseRateDto("yx","非常活跃",RateUtil.getIntHundredRate(vyx)));

		double vlh = divide(String.valueOf(mapReach.get("lh")), String.valueOf(listPlayer.size())) ;
		baseRateDtoList.add(new BaseRateDto("lh","比较活跃",RateUtil.getIntHundredRate(vlh)));

		double vjg = divide(String.valueOf(mapReach.get("jg")), String.valueOf(listPlayer.size())) ;
		baseRateDtoList.add(new BaseRateDto("jg","一般活跃",RateUtil.getIntHundredRate(vjg)));
		
		double vhj = divide(String.valueOf(mapReach.get("hj")), String.valueOf(listPlayer.size())) ;
		baseRateDtoList.add(new BaseRateDto("hj","较不活跃",RateUtil.getIntHundredRate(vhj)));
		return baseRateDtoList;
	}

	/**
	 * Buckets a fraction, as a whole percentage, as yx for 90..100, lh for 71..89, jg for 51..70
	 * and hj for 50 or less. Values above 100 fall in no bucket and are dropped from all four counts.
	 */
	private void mapReachCalculation(Map<String,Integer> mapReach,double v1) {
		// Negative fractions also fall into hj, since that branch checks only the upper bound.
		int v = RateUtil.getIntHundredRate(v1);
		if (v >= 90 && v <= 100) {// 优秀
			// A missing key reads as null and starts the count at 0.
			Integer yx = (mapReach.get("yx") == null ? 0 : mapReach.get("yx"));
			mapReach.put("yx", (yx + 1));
		} else if (v > 70 && v < 90) {// 良好
			Integer lh = (mapReach.get("lh") == null ? 0 : mapReach.get("lh"));
			mapReach.put("lh", (lh + 1));
		} else if (v > 50 && v <= 70) {// 及格
			Integer jg = (mapReach.get("jg") == null ? 0 : mapReach.get("jg"));
			mapReach.put("jg", (jg + 1));
		} else if (v <= 50) {// 不及格
			Integer hj = (mapReach.get("hj") == null ? 0 : mapReach.get("hj"));
			mapReach.put("hj", (hj + 1));
		}
		
	}
	/**
	 * Returns participation, engagement and achievement for the single student already set in
	 * params.studentId, each rounded to a whole percentage.
	 */
	@Override
	public List<BaseRateDto> studentDegree(ClassroomParams params) {
		List<BaseRateDto> list = CollectionUtil.list();
		List<Map<String, Object>> listPraise = query(ClassroomQueryConstant.getQuerySQL(params,"mt_praise"));
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		BaseRateDto baseRateDtoP = getCalculationSPDegree(params,listPraise,listClassroomInfo);
		// getCalculationSPDegree and getCalculationSIDegree already return 0..100 and are brought
		// back to a fraction, while getCalculationSRDegree returns 0.5..1, so all three round to 0..100.
		baseRateDtoP.setRate(RateUtil.getIntHundredRate(baseRateDtoP.getRate() / 100));
		list.add(baseRateDtoP);
		BaseRateDto baseRateDtoI = getCalculationSIDegree(params,listClassroomInfo,listPraise);
		baseRateDtoI.setRate(RateUtil.getIntHundredRate(baseRateDtoI.getRate() / 100));
		list.add(baseRateDtoI);
		// The player list is fetched only here because only the achievement calculation takes it.
		List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params,"mt_player"));
		BaseRateDto baseRateDtoR = getCalculationSRDegree(params,listPlayer,listClassroomInfo);
		baseRateDtoR.setRate(RateUtil.getIntHundredRate(baseRateDtoR.getRate()));
		list.add(baseRateDtoR);
		return list;
	}
	
	/**
	 * Fetches the praise and classroom rows and returns the raw 0..100 participation rate for the
	 * student in params.
	 */
	@Override
	public BaseRateDto studentParticipationDegree(ClassroomParams params) {
		List<Map<String, Object>> listPraise = query(ClassroomQueryConstant.getQuerySQL(params,"mt_praise"));
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		return getCalculationSPDegree(params,listPraise,listClassroomInfo);
	}
	
	/**
	 * Participation is the student's hits divided by the number of sessions plus responder events,
	 * times 100.
	 */
	private BaseRateDto getCalculationSPDegree(ClassroomParams params,List<Map<String, Object>> listPraise,List<Map<String, Object>> listClassroomInfo) {
		// This runs on the caller's list before the rows are read; from integralAnalysis the same
		// list is passed in again for every student.
		classroomInfoService.activityBySourceIdList(listClassroomInfo);
		// Reassigning the local variable leaves the caller's praise list untouched; only responder
		// rows are counted below.
		listPraise = listPraise.parallelStream().filter(p->Integer.parseInt(String.valueOf(p.get("sub_type"))) == ObjectTypeEnum.CLASSROOM_RESPONDER.intKey()).collect(Collectors.toList());
		// 获取应答活动形式-发言形式
		int cycount = 0;
		// A responder row where the student is both active and passive adds 2.
		for (Map<String, Object> map : listPraise) {
			Object active_user_id = map.get("active_user_id");
			Object passive_user_id = map.get("passive_user_id");
			if (!Util.isEmpty(passive_user_id)) {
				if (Long.parseLong(String.valueOf(passive_user_id)) == params.getStudentId()) {
					cycount ++;
				}
			}
			if (!Util.isEmpty(active_user_id)) {
				if (Long.parseLong(String.valueOf(active_user_id)) == params.getStudentId()) {
					cycount ++;
				}
			}
		}
		// 获取讨论+任务+功能活动+投票活动
		for (Map<String, Object> map : listClassroomInfo) {
			// A row flagged as participated adds 1 for every student, and the same row can add 1
			// more if the student also appears in its user_id map.
			Object participate_flagMap = map.get("participate_flag");
			if (!Util.isEmpty(participate_flagMap)) {
				if (Boolean.parseBoolean(String.valueOf(participate_flagMap))) {
					cycount ++;
				}
			}
			Object user_idMap = map.get("user_id");
			if (!Util.isEmpty(user_idMap)) {
				Map<String,Object> user_idMap1 = (Map<String, Object>)user_idMap;
				Object val = user_idMap1.get(params.getStudentId());
				if (!Util.isEmpty(val)) {
					cycount ++;
				}
			}
		}
		// For example, 5 sessions and 3 responder rows give zsize = 8; with cycount = 4 the rate
		// is 4 / 8 * 100 = 50.
		long zsize = listClassroomInfo.size() + listPraise.size();
		BaseRateDto baseRateDto = new BaseRateDto();
		baseRateDto.setDimension(DimensionEnum.PARTICIPATION.key());
		// A cycount of 0 gives 0 through divide, and so does an empty input where zsize is also 0.
		baseRateDto.setRate((divide(String.valueOf(cycount), String.valueOf(zsize))) * 100);
		return baseRateDto;
	}
	
	/**
	 * Fetches the classroom and praise rows and returns the student's raw 0..100 engagement rate.
	 */
	@Override
	public BaseRateDto studentInteractiveDegree(ClassroomParams params) {
		
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		List<Map<String, Object>> listPraise = query(ClassroomQueryConstant.getQuerySQL(params,"mt_praise"));
		return getCalculationSIDegree(params,listClassroomInfo,listPraise);
	}

	/**
	 * Weighs three factors: whether any session is flagged as participated (0.2), the share of
	 * eligible activities that involve the student (0.6), and the share of theme discussions the
	 * student joined (0.2), all scaled by 100.
	 */
	private BaseRateDto getCalculationSIDegree(ClassroomParams params,List<Map<String, Object>> listClassroomInfo,List<Map<String, Object>> listPraise) {
		classroomInfoService.activityBySourceIdList(listClassroomInfo);
		double xxz_nr = 0;
		//是否有带参与标记的活动
		for (Map<String, Object> map : listClassroomInfo) {
			Object participate_flagMap = map.get("participate_flag");
			if (!Util.isEmpty(participate_flagMap)) {
				if (Boolean.parseBoolean(String.valueOf(participate_flagMap))) {
					xxz_nr = 1;
				}
			}
		}
		
		double xxz_zdz = 0;
		double size = 0;
		double xxz_zdz_rate = 0;
		// Flagged rows are skipped here so they count only toward the indicator above, and rows
		// without a user_id map do not add to the denominator.
		for (Map<String, Object> map : listClassroomInfo) {
			Object participate_flagMap = map.get("participate_flag");
			if (!Util.isEmpty(participate_flagMap)) {
				if (Boolean.parseBoolean(String.valueOf(participate_flagMap))) {
					continue;
				}
			}
			Object user_idMap = map.get("user_id");
			if (!Util.isEmpty(user_idMap)) {
				size += 1;
				Map<String,Object> user_idMap1 = (Map<String, Object>)user_idMap;
				Object val = user_idMap1.get(params.getStudentId());
				if (!Util.isEmpty(val)) {
					xxz_zdz += 1;
				}
			}
		}
		// Unlike the participation method, this counts praise rows of every sub_type; a row with
		// neither id is skipped and does not add to size.
		for (Map<String, Object> map : listPraise) {
			Object passive_user_id = map.get("passive_user_id");
			Object active_user_id = map.get("active_user_id");
			if (Util.isEmpty(passive_user_id) && Util.isEmpty(active_user_id)) {
				continue;
			}
			size += 1;
			// Reached only when at least one id is present; each side is checked before it is compared.
			if (!Util.isEmpty(passive_user_id) && Long.parseLong(String.valueOf(passive_user_id)) == params.getStudentId()) {
				xxz_zdz += 1;
			}
			if (!Util.isEmpty(active_user_id) && Long.parseLong(String.valueOf(active_user_id)) == params.getStudentId()) {
				xxz_zdz += 1;
			}
		}
		// With no eligible rows both values are 0 and divide returns 0.
		xxz_zdz_rate = (divide(xxz_zdz , size));
		double xxz_xxz = 0;
		//讨论
		double xxz_xxz_size = 0;
		for (Map<String, Object> map : listClassroomInfo) {
			// Every session row must carry module_type and sub_type, since toString is called on
			// them directly.
			int module_type = Integer.parseInt(map.get("module_type").toString());
			// 讨论
			int sub_type = Integer.parseInt(map.get("sub_type").toString());
			if ((module_type == ModuleTypeEnum.DISCUSSION.intKey() ) && (sub_type == DiscussionTypeEnum.THEMEDISCUSS.intKey())) {
				xxz_xxz_size += 1;
				Object user_idMap = map.get("user_id");
				if (!Util.isEmpty(user_idMap)) {
					Map<String,Object> user_idMap1 = (Map<String, Object>)user_idMap;
					Object val = user_idMap1.get(params.getStudentId());
					if (!Util.isEmpty(val)) {
						xxz_xxz += 1;
					}
				}
			}
		}
		// For example, 1 of 2 theme discussions joined gives 0.5.
		double xxz_xxz_rate = (divide(xxz_xxz , xxz_xxz_size));
		BaseRateDto baseRateDto = new BaseRateDto();
		baseRateDto.setDimension(DimensionEnum.ENGAGEMENT.key());
		// For example, nr = 1, zdz_rate = 0.5 and theme rate 0.5 give (0.2 + 0.3 + 0.1) * 100 =
		// 60.
		baseRateDto.setRate(((xxz_nr * 0.2) + (xxz_zdz_rate * 0.6) + (xxz_xxz_rate * 0.2))*100);
		return baseRateDto;
	}

	/**
	 * Fetches the player and classroom rows and returns the student's achievement as a 0.5..1
	 * fraction.
	 */
	@Override
	public BaseRateDto studentReachDegree(ClassroomParams params) {
		List<Map<String, Object>> listPlayer = query(ClassroomQueryConstant.getQuerySQL(params,"mt_player"));
		List<Map<String, Object>> listClassroomInfo = query(ClassroomQueryConstant.getQuerySQL(params,"mt_classroom"));
		return getCalculationSRDegree(params,listPlayer,listClassroomInfo);
	}
	
	/**
	 * Combines quiz accuracy over class tests and screenshot answers with theme discussion
	 * involvement, then maps their mean onto 0.5..1.
	 */
	private BaseRateDto getCalculationSRDegree(ClassroomParams params,List<Map<String, Object>> listPlayer,List<Map<String, Object>> listClassroomInfo) {
		
		// This runs on the rows before the loop reads their listClassTestAnswer,
		// listScreenshotAnswer, listReplies and listFlower entries.
		classroomInfoService.activityBySourceIdListAnswer(listClassroomInfo);
		double classTest_right_count = 0;
		double classTest_queston_count = 0;
		double screenshot_right_count = 0;
		double theme_count = 0;
		int theme = 0;
		List<Map<String, Object>> listClassTestAnswer =null;
		List<Map<String, Object>> listScreenshotAnswer =null;
		for (Map<String, Object> map : listClassroomInfo) {
			listClassTestAnswer = (List<Map<String, Object>>) map.get("listClassTestAnswer");
			if (!Util.isEmpty(listClassTestAnswer)) {
				List<Map<String, Object>> student_idList = listClassTestAnswer.parallelStream().filter(p->Long.parseLong(String.valueOf(p.get("student_id"))) == params.getStudentId()).collect(Collectors.toList());
				if (!Util.isEmpty(student_idList)) {
					// Only the first matching answer row per list counts for a session, if a
					// student has several.
					classTest_right_count += Double.parseDouble(String.valueOf(student_idList.get(0).get("right_count")));
					classTest_queston_count += Double.parseDouble(String.valueOf(student_idList.get(0).get("queston_count")));
				}
			}
			listScreenshotAnswer = (List<Map<String, Object>>) map.get("listScreenshotAnswer");
			if (!Util.isEmpty(listScreenshotAnswer)) {
				List<Map<String, Object>> student_idList = listScreenshotAnswer.parallelStream().filter(p->Long.parseLong(String.valueOf(p.get("student_id"))) == params.getStudentId()).collect(Collectors.toList());
				if (!Util.isEmpty(student_idList)) {
					// Screenshot answers are added into the same right and question totals as
					// class tests.
					classTest_right_count += Double.parseDouble(String.valueOf(student_idList.get(0).get("right_count")));
					classTest_queston_count += Double.parseDouble(String.valueOf(student_idList.get(0).get("queston_count")));
				}
			}
			
			//主题讨论参与
			List<Map<String, Object>> listReplies = (List<Map<String, Object>>) map.get("listReplies");
			// A session counts as a theme only if it has replies; its flowers are checked only
			// inside this branch.
			if (!Util.isEmpty(listReplies)) {
				theme ++;
				List<Map<String, Object>> student_idList = listReplies.parallelStream().filter(p->Long.parseLong(String.valueOf(p.get("active_user_id"))) == params.getStudentId()).collect(Collectors.toList());
				if (!Util.isEmpty(student_idList)) {
					// Replying earns 0.5 and giving a flower earns another 0.5, so a session
					// contributes at most 1.
					theme_count += 0.5;
				}
				List<Map<String, Object>> listFlower = (List<Map<String, Object>>) map.get("listFlower");
				if (!Util.isEmpty(listFlower)) {
					List<Map<String, Object>> student_id1List = listFlower.parallelStream().filter(p->Long.parseLong(String.valueOf(p.get("active_user_id"))) == params.getStudentId()).collect(Collectors.toList());
					if (!Util.isEmpty(student_id1List)) {
						theme_count += 0.5;
					}
				}
			}
		}
		
		double allRate = 0;
		double right_rate = 0;
		// Accuracy counts only when both totals are positive; for example, 8 of 10 correct gives
		// 0.8.
		if(classTest_right_count > 0 && classTest_queston_count > 0) {
			right_rate = divide(classTest_right_count , classTest_queston_count);
			allRate += 1;
		}
		double screenshot_rate = 0;
		double theme_rate = 0;
		// For example, 1.5 points over 2 themes gives 0.75.
		if(theme_count > 0 && theme > 0) {
			theme_rate = divide(theme_count, theme);
			allRate += 1;
		}
		
		BaseRateDto baseRateDto = new BaseRateDto();
		baseRateDto.setDimension(DimensionEnum.ACHIEVEMENT.key());
		if(allRate > 0) {
			// For example, accuracy 0.8 and theme 0.75 give allRate = 2 and v = 0.775, so the rate
			// is 0.775 * 0.5 + 0.5 = 0.8875.
			double v = (divide(right_rate + screenshot_rate + theme_rate, allRate));
			baseRateDto.setRate((v * 0.5) + 0.5);
		} else {
			baseRateDto.setRate(0.5);
		}
		return baseRateDto;
	}
	
	/**
	 * Returns 0 for an empty dividend, the text "null" produced by String.valueOf(null), or an
	 * empty divisor. Otherwise both strings are parsed, and non-numeric text throws
	 * NumberFormatException.
	 */
	private double divide(String d,String ded) {
		if(Util.isEmpty(d) || "null".equals(d) || Util.isEmpty(ded)) {
			return 0;
		}
		return divide(Double.parseDouble(d),Double.parseDouble(ded));
	}
	/**
	 * Divides only when the dividend is positive; a zero or negative dividend returns 0 without
	 * the divisor being used.
	 */
	private double divide(double d,double ded) {
		double v = 0;
		if (d > 0) {
			v = (d / ded);
		}
		return v;
	}
	/**
	 * Rounds a decimal string half-up to a whole number, for example "2322.5" to 2323. A result
	 * outside the int range makes parseInt throw.
	 */
	public static int getInt(String number) {
		BigDecimal bd = new BigDecimal(number).setScale(0, BigDecimal.ROUND_HALF_UP);
		return Integer.parseInt(bd.toString());
	}
	/**
	 * Prints 2322, since scale 0 drops the ".00".
	 */
	public static void main(String[] args) {
		System.out.println(getInt("2322.00"));
	}
}
