package net.tfedu.common.question.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's question service API: an ability or method and its name.
 */
@Data
public class AbilityMethodStructureDto implements Serializable {

    private long id;
    private String name;
}
