/*
 * Resolves a user id to a UserInfoDto holding a name and avatar, reading Redis first and querying
 * the database on a miss. fillUserInfo copies the resolved name and avatar onto a DTO supplied by
 * the caller.
 */
package net.calvevan.quality.service.classroom;

import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;
import com.we.core.redis.IRedisDao;
import com.we.core.redis.util.RedisDaoUtil;

import java.util.List;
import java.util.Map;

import net.calvevan.quality.constant.UserBaseConstant;
import net.calvevan.quality.dto.UserInfoDto;
import net.calvevan.quality.service.base.AbstractJdbcService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserBaseService extends AbstractJdbcService {

    private static final String KEY_USER_DTO = "user_dto_";
    @Autowired
    IRedisDao redisDao;

    public void fillUserInfo(UserInfoDto userDto) {
        // A null DTO or an empty id leaves the DTO unchanged. An unknown user also leaves its
        // fields untouched.
        if (Util.isEmpty(userDto) || Util.isEmpty(userDto.getUserId())) {
            return;
        }
        UserInfoDto dto = queryWithCache(userDto.getUserId());
        if (!Util.isEmpty(dto)) {
            userDto.setTrueName(dto.getTrueName());
            userDto.setAvatar(dto.getAvatar());
        }
    }

    public UserInfoDto queryWithCache(long userId) {
        // For example, user id 42 gives the key "user_dto_42".
        String key = KEY_USER_DTO.concat(String.valueOf(userId));
        if (redisDao.exists(key)) {
            return RedisDaoUtil.getObjectValue(redisDao, key, UserInfoDto.class);
        }
        List<Map<String, Object>> list = query(UserBaseConstant.getQuerySQLById(userId));
        // When no user is found, null is returned and nothing is cached, so later calls query the
        // database again.
        if (Util.isEmpty(list)) {
            return null;
        }
        // Only the first row is used. The full_name column becomes the true name.
        Map<String, Object> map = list.get(0);
        UserInfoDto userDto = new UserInfoDto();
        userDto.setUserId(userId);
        userDto.setTrueName((String) map.get("full_name"));
        userDto.setAvatar((String) map.get("avatar"));
        RedisDaoUtil.setKeyValue(redisDao, key, JsonUtil.toJson(userDto));
        return userDto;
    }
}
