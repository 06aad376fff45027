/*
 * Class query conditions narrowed further by a knowledge code.
 */
package net.calvevan.quality.param;

import lombok.Data;

@Data
public class ClassKMSConditionParams extends ClassConditionParams {
    String knowledgeCode;
}
