/*
 * Holds the home screen's live state and keeps the IM kit's name cache in step with the server.
 * The constructor registers an unread-count observer that pushes each new total into unReadNum,
 * reads the current total, and calls refreshFriends. refreshFriends fires three independent
 * requests whose callbacks fill friends, groups and the request count in whatever order they
 * return. startPrivateChat fetches one user's detail and posts a FriendShipInfo, which the screen
 * observes to open the chat. onCleared removes the same observer instance the constructor added.
 */
package cn.rongcloud.im.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.data.UserManager;
import com.selrato.update.uitls.ApiUtis;

import cn.rongcloud.im.model.FriendShipInfo;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The home screen's state: unread messages, new friend requests, friends, groups, and the private chat to open. */
public class MainViewModel extends ViewModel {
    /**
     * Starts at 0, so observers get a number before the first count arrives.
     */
    private final MutableLiveData<Integer> unReadNum = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> newFriendNum = new MutableLiveData<>(0);
    /**
     * Start as empty arrays, so an observer's first value is never null and a loop over it runs
     * zero times.
     */
    private final MutableLiveData<JSONArray> friends = new MutableLiveData<>(new JSONArray());
    private final MutableLiveData<JSONArray> groups = new MutableLiveData<>(new JSONArray());
    /**
     * Has no initial value and is set only by startPrivateChat; as with any LiveData, a newly
     * attached observer receives the last posted chat.
     */
    private final MutableLiveData<FriendShipInfo> privateChat = new MutableLiveData<>();
    /**
     * Kept in a field so the same instance can be removed in onCleared; a second method reference
     * there would be a different object.
     */
    private final RongIMClient.UnreadCountObserver onCount = unReadNum::postValue;

    public MainViewModel() {
        // Registering before reading the total means a change made in between is still delivered.
        RongIMClient.getInstance().addUnreadCountObserver(onCount);
        refreshUnread();
        refreshFriends();
    }

    @Override
    protected void onCleared() {
        RongIMClient.getInstance().removeUnreadCountObserver(onCount);
    }

    public LiveData<Integer> getUnReadNum() {
        return unReadNum;
    }

    public LiveData<Integer> getNewFriendNum() {
        return newFriendNum;
    }

    /** The signed-in user's friends ("userId", "nick", "displayName" each). */
    public LiveData<JSONArray> getFriendList() {
        return friends;
    }

    /** The groups the signed-in user is in ("groupId", "name", "members" each). */
    public LiveData<JSONArray> getGroupList() {
        return groups;
    }

    public LiveData<FriendShipInfo> getPrivateChatLiveData() {
        return privateChat;
    }

    private void refreshUnread() {
        // Reads the total directly and posts it, which also works off the main thread.
        unReadNum.postValue(RongIMClient.getInstance().getTotalUnreadCount());
    }

    /** Loads the friends, the groups and the count of friend requests waiting for an answer; the IM kit gets their names. */
    public void refreshFriends() {
        // The signed-in user's own name is cached at once, before any request returns.
        RongUserInfoManager.getInstance().refreshName(Conversation.ConversationType.PRIVATE, UserManager.get().getMyUserId(), UserManager.get().getMyNick());
        // Each response's data is cast to a JSONArray of records.
        ApiUtis.getInstance().postForData(new JSONObject(), "https://api.example:8080/api/friend/list", data -> {
            // Names are cached before the list is posted, so rows drawn from the new list can
            // already resolve them.
            nameUsers((JSONArray) data);
            friends.postValue((JSONArray) data);
        });
        ApiUtis.getInstance().postForData(new JSONObject(), "https://api.example:8080/api/group/list", data -> {
            // For each group, the group's name is cached first and then every member's nick, so
            // members who are not friends still get a name.
            for (int i = 0; i < ((JSONArray) data).size(); i++) {
                JSONObject group = ((JSONArray) data).getJSONObject(i);
                RongUserInfoManager.getInstance().refreshName(Conversation.ConversationType.GROUP, group.getString("groupId"), group.getString("name"));
                nameUsers(group.getJSONArray("members"));
            }
            groups.postValue((JSONArray) data);
        });
        ApiUtis.getInstance().postForData(new JSONObject(), "https://api.example:8080/api/friend/request/list",
                data -> newFriendNum.postValue(((JSONArray) data).size()));
    }

    /**
     * Caches each user's nick under a private conversation. A user listed both as a friend and in
     * a group is written twice, and whichever callback runs later wins.
     */
    private static void nameUsers(JSONArray users) {
        for (int i = 0; i < users.size(); i++) {
            RongUserInfoManager.getInstance().refreshName(Conversation.ConversationType.PRIVATE, users.getJSONObject(i).getString("userId"),
                    users.getJSONObject(i).getString("nick"));
        }
    }

    /** Opens the private chat with a friend, titled with the friend's name. */
    public void startPrivateChat(String userId) {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        // The chat title comes from displayName, and the user record from userId and nick, all in
        // the same response.
        ApiUtis.getInstance().postForData(json, "https://api.example:8080/api/user/detail", data -> {
            JSONObject user = (JSONObject) data;
            privateChat.postValue(new FriendShipInfo(user.getString("displayName"),
                    new FriendShipInfo.User(user.getString("userId"), user.getString("nick"))));
        });
    }

    public void clearMessageUnreadStatus() {
        // Clears the unread state of each conversation in turn, then rereads the total and posts
        // it.
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
        }
        refreshUnread();
    }
}
