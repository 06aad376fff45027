package net.calvevan.quality.dto;

import java.io.Serializable;

/**
 * 互动信息
 */
public class InteractionDto implements Serializable {
}
