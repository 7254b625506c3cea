/* Stand-in for the IM SDK's user info cache (io.rong.imkit), which can't be had here: filled by the app. */
package io.rong.imkit.userinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Conversation;

public class RongUserInfoManager {
    /** Told when the app gave a name, so that shown names can be drawn again. */
    public interface UserDataObserver {
        void onChanged();
    }

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final List<UserDataObserver> observers = new CopyOnWriteArrayList<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return groupUsers.get(groupId + "/" + userId);
    }

    public synchronized void refreshGroupUserInfoCache(GroupUserInfo info) {
        groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
    }

    /** The name of a user (PRIVATE) or a group (GROUP); the id itself while the app gave none. */
    public synchronized String getName(Conversation.ConversationType type, String id) {
        String name = names.get(type.getValue() + ":" + id);
        return name == null ? id : name;
    }

    public void refreshName(Conversation.ConversationType type, String id, String name) {
        synchronized (this) {
            names.put(type.getValue() + ":" + id, name);
        }
        for (UserDataObserver observer : observers) {
            observer.onChanged();
        }
    }

    public void addUserDataObserver(UserDataObserver observer) {
        observers.add(observer);
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }
}
