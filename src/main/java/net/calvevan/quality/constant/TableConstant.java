/*
 * Holds database table names as public string constants with no behaviour of their own;
 * UserBaseConstant reads MT_BASE directly. The names fall into two prefix groups, mt_ and qx_, and
 * the inline comments give each table's role. The values are concatenated into SQL text unchanged,
 * so each must match its database table name exactly, including letter case and spelling, such as
 * the student ability table's own spelling. Besides its fields, the class has only a main method
 * and no instance state.
 */
package net.calvevan.quality.constant;

/**
 * @ClassName: TableConstant
 * TableConstant 元数据表
 */
public class TableConstant {
    /** 元数据基础表 */
    public static final String MT_BASE = "mt_base";
    /** 元数据知识表 */
    public static final String MT_QUESTION_KNOWLEDGE = "mt_question_knowledge";
    /** 元数据错题表 */
    public static final String MT_WORK_WRONG = "mt_work_wrong";
    /** 元数据方法表 */
    public static final String MT_QUESTION_METHOD = "mt_question_method";
    /** 元数据能力表 */
    public static final String MT_QUESTION_ABILITY = "mt_question_ability";
    /** 元数据难度表 */
    public static final String MT_QUESTION_DIFF = "mt_question_diff";
    /** 元数据试题发布表 */
    public static final String MT_WORK_RELEASE = "mt_work_release";
    /** 元数据答题表 */
    public static final String MT_WORK_TASK = "mt_work_task";
    /** 元数据答题批改表 */
    public static final String MT_WORK_COMMIT = "mt_work_commit";
    /** 元数据错题原因表 */
    public static final String QX_STU_WORK_WRONG_TYPE = "qx_stu_work_wrong_type";
    /** 错题答案表 */
    public static final String MT_WORK_ANSWER = "mt_work_answer";
    /** 错题批改表 */
    public static final String MT_WRONG_CORRECT = "mt_wrong_correct";

    /** 每个学生的知识分析表 */
    public static final String QX_STU_WORK_ANSWER_KNOW = "qx_stu_work_answer_know";
    /** 每个班级的知识分析表 */
    public static final String QX_CLASS_WORK_ANSWER_KNOW = "qx_class_work_answer_know";
    /** 每个学生的方法分析表 */
    public static final String QX_STU_WORK_ANSWER_METHOD = "qx_stu_work_answer_method";
    /** 每个学生的能力分析表 */
    public static final String QX_STU_WORK_ANSWER_ABLILITY = "qx_stu_work_answer_ablility";
    /** 每个班级的方法分析表 */
    public static final String QX_CLASS_WORK_ANSWER_METHOD = "qx_class_work_answer_method";
    /** 每个班级的能力分析表 */
    public static final String QX_CLASS_WORK_ANSWER_ABILITY = "qx_class_work_answer_ability";
    /** 每个学生的难度分析表 */
    public static final String QX_STU_WORK_ANSWER_DIFF = "qx_stu_work_answer_diff";
    /** 每个班级的难度分析表 */
    public static final String QX_CLASS_WORK_ANSWER_DIFF = "qx_class_work_answer_diff";

    //课程元数据信息
    /** 元数据课程表 */
    public static final String MT_CLASSROOM = "mt_classroom";
    /** 鲜花点赞表 */
    public static final String MT_PRAISE = "mt_praise";
    /** 播放记录表 */
    public static final String MT_PLAYER = "mt_player";
    /** 课程讨论表 */
    public static final String MT_WORK_QUESTION_RELEASE_ANSWER = "mt_work_question_release_answer";

    /** 话题讨论学生评论表 */
    public static final String QX_STU_DISCUSS_COMMENT = "qx_stu_discuss_comment";
    /** 话题讨论改评论学生回复表 */
    public static final String QX_STU_DISCUSS_REPLIES = "qx_stu_discuss_replies";
    /** 话题讨论学生点赞表 */
    public static final String QX_STU_DISCUSS_APPRAISE = "qx_stu_discuss_appraise";
    /** 话题讨论学生鲜花表 */
    public static final String QX_STU_DISCUSS_FLOWER = "qx_stu_discuss_flower";
    /** 投票讨论学生投票表 */
    public static final String QX_STU_DISCUSS_VOTE = "qx_stu_discuss_vote";
    /** 学生的练习信息表 */
    public static final String QX_STU_WORK_TASK = "qx_stu_work_task";
    /** 学生的提问表 */
    public static final String QX_STU_QUESTION_ANSWER = "qx_stu_question_answer";
    /** 课程课堂上所有计算字段之和的表 */
    public static final String QX_CLASSROOM_AREA = "qx_classroom_area";
    /** 课程课堂上咱赞字段之和的表 */
    public static final String QX_CLASSROOM_PRAISE_AREA = "qx_classroom_praise_area";
    /** 课堂所有播放计算字段之和的表 */
    public static final String QX_CLASSROOM_PLAYER_AREA = "qx_classroom_player_area";

    /** 课堂评论的学生人数 */
    public static final String QX_CLASSROOM_COMMENT_STUCOUNT = "qx_classroom_comment_stucount";
    /** 课堂评论回复的学生人数 */
    public static final String QX_CLASSROOM_REPLIES_STUCOUNT = "qx_classroom_replies_stucount";
    /** 课堂鲜花的学生人数 */
    public static final String QX_CLASSROOM_FLOWER_STUCOUNT = "qx_classroom_flower_stucount";
    /** 课堂点赞的学生人数 */
    public static final String QX_CLASSROOM_APPRAISE_STUCOUNT = "qx_classroom_appraise_stucount";
    /** 课堂投票的学生人数 */
    public static final String QX_CLASSROOM_VOTE_STUCOUNT = "qx_classroom_vote_stucount";
    /** 课堂答题的学生人数 */
    public static final String QX_CLASSROOM_TASK_STUCOUNT = "qx_classroom_task_stucount";
    /** 课堂回答的学生人数 */
    public static final String QX_CLASSROOM_ANSWER_STUCOUNT = "qx_classroom_answer_stucount";

    /**
     * Prints one table name in upper and lower case. The upper form matches how the constant names
     * here are written: mt_work_question_release_answer gives MT_WORK_QUESTION_RELEASE_ANSWER.
     */
    public static void main(String[] args) {
        String param = "mt_work_question_release_answer";
        // toUpperCase uses the default locale, and some locales map the letter i differently, so
        // the printed form can vary between machines.
        System.out.println(param.toUpperCase());
        // The value is already lower case, so this line prints it unchanged.
        System.out.println(param.toLowerCase());
    }
}
