package net.tfedu.zhl.cloud.resource.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's resource service API: a knowledge node's code and name.
 */
@Data
public class NodeBaseDto implements Serializable {

    private String tfcode;
    private String name;
}
