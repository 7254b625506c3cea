/*
 * Loads one group's members a single time, when the view model is built, and exposes them as a
 * Resource list through LiveData. The constructor posts the group id to the server. On a success
 * code it turns each member record into a GroupMember, caches the member's nick in the IM kit's
 * group user info, and posts success. A non-success code or a failed request posts an error with
 * an empty list. The nested Factory exists because the constructor needs the group id, which the
 * default provider cannot supply.
 */
package cn.rongcloud.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrato.update.uitls.ApiUtis;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.im.model.GroupMember;
import cn.rongcloud.im.model.Resource;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;

/** The members of one group, loaded from the server. */
public class GroupMemberListViewModel extends AndroidViewModel {
    /**
     * Empty until the request's callback posts; nothing in this class reloads it.
     */
    private final MutableLiveData<Resource<List<GroupMember>>> groupMemberList = new MutableLiveData<>();

    public GroupMemberListViewModel(@NonNull Application application, String groupId) {
        super(application);
        JSONObject json = new JSONObject();
        json.put("groupId", groupId);
        // The request starts in the constructor, so reusing a retained instance, as after
        // rotation, does not fetch again.
        ApiUtis.getInstance().postJSON(json, "https://api.example:8080/api/group/members", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Only the string "0" counts as success; a missing code also takes the error
                // branch, since "0".equals(null) is false.
                if (!"0".equals(jsonObject.getString("code"))) {
                    // postValue, not setValue, because the callback may arrive off the main
                    // thread.
                    groupMemberList.postValue(Resource.error(jsonObject.getString("msg"), new ArrayList<>()));
                    return;
                }
                JSONArray data = jsonObject.getJSONArray("data");
                List<GroupMember> members = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    JSONObject m = data.getJSONObject(i);
                    members.add(new GroupMember(m.getString("userId"), m.getString("nick"), m.getString("avatar")));
                    // Keeps the IM kit's per-group nick cache matching this list, so chat screens
                    // for this group show the same names.
                    RongUserInfoManager.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, m.getString("userId"), m.getString("nick")));
                }
                groupMemberList.postValue(Resource.success(members));
            }

            @Override
            public void onFailure(int errorCode) {
                // As with a server error, an empty list comes with the error message.
                groupMemberList.postValue(Resource.error("服务器连接失败", new ArrayList<>()));
            }
        });
    }

    public LiveData<Resource<List<GroupMember>>> getGroupMemberList() {
        return groupMemberList;
    }

    /**
     * Passes the group id into the constructor; hand this factory to ViewModelProvider when asking
     * for this class.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final String groupId;

        public Factory(Application application, String groupId) {
            this.application = application;
            this.groupId = groupId;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked, so ask this factory only for GroupMemberListViewModel.
            return (T) new GroupMemberListViewModel(application, groupId);
        }
    }
}
