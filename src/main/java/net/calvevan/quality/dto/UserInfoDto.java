package net.calvevan.quality.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A user's id, name and avatar.
 */
@Data
public class UserInfoDto implements Serializable {
    /**
     * userId is a primitive long, so an unset id reads as 0.
     */
    private long userId;
    private String trueName;
    private String avatar;
}
