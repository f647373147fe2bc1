// Stand-in for RongCloud IM's RongContext: the user and group info caches, filled by
// RongIM.refreshUserInfoCache/refreshGroupInfoCache and by the providers the app sets on RongIM.
package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupCache = new HashMap<String, Group>();
    RongIM.UserInfoProvider userInfoProvider;
    boolean cacheUserInfo;
    RongIM.GroupInfoProvider groupInfoProvider;
    boolean cacheGroupInfo;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    /** The cached user, else what the app's provider answers (cached when the app asked for that). */
    public UserInfo getUserInfoFromCache(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** The cached group, else what the app's provider answers (cached when the app asked for that). */
    public Group getGroupInfoFromCache(String groupId) {
        Group group = groupCache.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null && cacheGroupInfo) {
                groupCache.put(groupId, group);
            }
        }
        return group;
    }

    void putUserInfo(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
    }

    void putGroup(Group group) {
        groupCache.put(group.getId(), group);
    }
}
