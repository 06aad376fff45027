/*
 * Declares classroom analytics operations that each take a ClassroomParams filter and return
 * result DTOs, either a list of DimensionResult, BaseRateDto, BaseClassroomDistributeDto or
 * UserInteractionDto entries, or a single BaseRateDto. The interface holds no shared state and
 * sets no call order, so each method stands alone.
 */
package net.calvevan.quality.serivce.classroom;

import java.util.List;

import net.calvevan.quality.dto.BaseClassroomDistributeDto;
import net.calvevan.quality.dto.BaseRateDto;
import net.calvevan.quality.dto.DimensionResult;
import net.calvevan.quality.dto.UserInteractionDto;
import net.calvevan.quality.param.ClassroomParams;

/**
 * Teacher and student measures come in matching participation, interaction and reach methods that
 * each return one BaseRateDto, while the list-returning variants give several BaseRateDto entries.
 */
public interface IClassroomService {
    //课堂氛围达成度
    List<DimensionResult> integralAnalysis(ClassroomParams params);
    //课堂氛围对比
    List<DimensionResult> comparativeAnalysis(ClassroomParams params);
    //教师积极达成度
    BaseRateDto teacherParticipationDegree(ClassroomParams params);
    //教师互动达成度
    BaseRateDto teacherInteractiveDegree(ClassroomParams params);
    //教师到访达成度
    BaseRateDto teacherReachDegree(ClassroomParams params);
    //单教师环比情况
    List<BaseClassroomDistributeDto> teacherRingAnalysis(ClassroomParams classroomParams);
    //（到访/平均到访）
    List<BaseRateDto> teacherReachAnalysis(ClassroomParams params);
    //（互动/平均互动）
    List<BaseRateDto> teacherInteractiveAnalysis(ClassroomParams params);
    //课堂互动图谱
    List<UserInteractionDto> statisticsInteractiveGraph(ClassroomParams params);
    //（积极/平均积极）
    List<BaseRateDto> studentDegree(ClassroomParams params);
    //学生积极达成度
    BaseRateDto studentParticipationDegree(ClassroomParams params);
    //学生互动达成度
    BaseRateDto studentInteractiveDegree(ClassroomParams params);
    //学生到访达成度
    BaseRateDto studentReachDegree(ClassroomParams params);
}
