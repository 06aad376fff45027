/*
 * Extends user info with an interaction count and the target's id, name and avatar.
 */
package net.calvevan.quality.dto;

import lombok.Data;

@Data
public class UserInteractionDto extends UserInfoDto {

    private long interactiveNumber;

    private long targetId;
    private String targetName;
    private String targetAvatar;
}
