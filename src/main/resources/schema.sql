-- Tables the quality service reads, with the columns its jobs read or filter on.

-- users
CREATE TABLE IF NOT EXISTS mt_base (user_id bigint, full_name varchar(255), avatar varchar(255));

-- a lesson (classroom record): players, activities, praise and their counts
CREATE TABLE IF NOT EXISTS mt_player (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    user_id bigint);
CREATE TABLE IF NOT EXISTS mt_classroom (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    module_type integer, sub_type integer, source_id bigint, source_name varchar(255),
    begin_time timestamp, end_time timestamp, close_time timestamp);
CREATE TABLE IF NOT EXISTS mt_praise (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    sub_type integer, active_user_id bigint, passive_user_id bigint, count integer);
CREATE TABLE IF NOT EXISTS qx_classroom_area (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    module_type integer, instruct_flag boolean, creater_id bigint);
CREATE TABLE IF NOT EXISTS qx_classroom_player_area (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    user_id bigint);
CREATE TABLE IF NOT EXISTS qx_classroom_praise_area (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    sub_type integer);
CREATE TABLE IF NOT EXISTS qx_classroom_task_stucount (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    work_id bigint, sub_type integer, state integer, count integer);
CREATE TABLE IF NOT EXISTS qx_classroom_answer_stucount (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    sub_type integer, queston_count integer, right_count integer);
CREATE TABLE IF NOT EXISTS qx_classroom_comment_stucount (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    count integer);
CREATE TABLE IF NOT EXISTS qx_classroom_replies_stucount (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    count integer);
CREATE TABLE IF NOT EXISTS qx_classroom_flower_stucount (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    count integer);
CREATE TABLE IF NOT EXISTS qx_classroom_vote_stucount (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    count integer);

-- an activity's answers and discussion
CREATE TABLE IF NOT EXISTS mt_work_task (work_id bigint, user_id bigint, state integer);
CREATE TABLE IF NOT EXISTS mt_work_question_release_answer (work_id bigint, student_id bigint);
CREATE TABLE IF NOT EXISTS qx_stu_question_answer (work_id bigint, student_id bigint, queston_count integer, right_count integer);
CREATE TABLE IF NOT EXISTS qx_stu_discuss_comment (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    discussion_id bigint, active_user_id bigint, passive_user_id bigint, count integer);
CREATE TABLE IF NOT EXISTS qx_stu_discuss_replies (discussion_id bigint, active_user_id bigint, passive_user_id bigint, count integer);
CREATE TABLE IF NOT EXISTS qx_stu_discuss_flower (classroom_record_id bigint, school_id bigint, district_id bigint, subject_id bigint,
    discussion_id bigint, active_user_id bigint, passive_user_id bigint, count integer);
CREATE TABLE IF NOT EXISTS qx_stu_discuss_vote (discussion_id bigint, active_user_id bigint, passive_user_id bigint, count integer);

-- score losing by knowledge point, ability, method and difficulty, for a class and for a student
CREATE TABLE IF NOT EXISTS qx_class_work_answer_know (class_id bigint, subject_id bigint, create_time timestamp,
    knowledge_code varchar(64), score_rate double precision);
CREATE TABLE IF NOT EXISTS qx_stu_work_answer_know (class_id bigint, subject_id bigint, create_time timestamp, creater_id bigint,
    knowledge_code varchar(64), score_rate double precision);
CREATE TABLE IF NOT EXISTS qx_class_work_answer_ability (class_id bigint, subject_id bigint, create_time timestamp,
    ability_id bigint, score_rate double precision);
CREATE TABLE IF NOT EXISTS qx_stu_work_answer_ablility (class_id bigint, subject_id bigint, create_time timestamp, creater_id bigint,
    ability_id bigint, score_rate double precision);
CREATE TABLE IF NOT EXISTS qx_class_work_answer_method (class_id bigint, subject_id bigint, create_time timestamp,
    method_id bigint, score_rate double precision);
CREATE TABLE IF NOT EXISTS qx_stu_work_answer_method (class_id bigint, subject_id bigint, create_time timestamp, creater_id bigint,
    method_id bigint, score_rate double precision);
CREATE TABLE IF NOT EXISTS qx_class_work_answer_diff (class_id bigint, subject_id bigint, create_time timestamp,
    diff_code varchar(64), score_rate double precision);
CREATE TABLE IF NOT EXISTS qx_stu_work_answer_diff (class_id bigint, subject_id bigint, create_time timestamp, creater_id bigint,
    diff_code varchar(64), score_rate double precision);

-- wrong-answer book
CREATE TABLE IF NOT EXISTS mt_work_wrong (class_id bigint, subject_id bigint, create_time timestamp, creater_id bigint,
    error_type_id bigint, error_type_name varchar(255));
