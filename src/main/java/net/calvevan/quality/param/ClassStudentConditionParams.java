package net.calvevan.quality.param;

import lombok.Data;

/**
 * The class condition narrowed to one student (creater_id).
 */
@Data
public class ClassStudentConditionParams extends ClassConditionParams {

    /**
     * Being this subtype switches KnowledgeService to the per-student table.
     */
    public Long studentId;
}
