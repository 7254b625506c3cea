/*
 * Shows the signed-in user's nickname and id, then a list of entries that open other screens.
 * NAMES gives each row's label, and SCREENS, at the same index, gives the activity that row
 * starts: a click at position 3 opens InviteActivity. The user data is read once, when the view is
 * created.
 */
package com.selrato.yichat.acitivity.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrato.update.data.UserManager;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.activity.ShareActivity;
import cn.rongcloud.im.ui.bt.test.TestMainActivity;
import com.selrato.yichat.acitivity.main.MainActivity;
import com.selrato.yichat.acitivity.main.fanli.mixuan.MiXuanApplyListActivity;
import com.selrato.yichat.acitivity.main.fanli.mixuan.MiXuanPubActivity;

/** The profile tab: who is signed in, and an entry for each screen that only this tab opens. */
public class FragmentProfile extends Fragment {
    /**
     * Both arrays hold twelve items and must stay in the same order, because the click handler
     * indexes SCREENS with the position of a NAMES row. A label added without a matching screen
     * would make that row's click index past the end of SCREENS.
     */
    private static final String[] NAMES = {"关于我们", "广告问答", "实名认证", "邀请好友", "我邀请的人", "我的推荐人", "积分明细",
            "邀请奖励", "发布蜜选", "蜜选申请", "测试商城", "视频与任务"};
    private static final Class<?>[] SCREENS = {AboutUsActivity.class, AQActivity.class, IdCardActivity.class, InviteActivity.class,
            InviteListActivity.class, InviteSetActivity.class, JiFenDetailActivity.class, ShareActivity.class,
            MiXuanPubActivity.class, MiXuanApplyListActivity.class, TestMainActivity.class, MainActivity.class};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_nick)).setText(UserManager.get().getMyNick());
        ((TextView) view.findViewById(R.id.tv_user_id)).setText("ID: " + UserManager.get().getMyUserId());
        ListView list = view.findViewById(R.id.lv_entries);
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener((parent, v, position, id) -> startActivity(new Intent(getActivity(), SCREENS[position])));
    }
}
