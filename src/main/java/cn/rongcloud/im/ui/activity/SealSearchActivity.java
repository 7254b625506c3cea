package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONArray;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.fragment.PublicServiceSearchFragment;
import cn.rongcloud.im.viewmodel.MainViewModel;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Searches what the app holds: friends by name, the messages of every conversation, and public accounts. */
public class SealSearchActivity extends SealSearchBaseActivity {
    private ArrayAdapter<CharSequence> adapter;
    private MainViewModel model;
    private PublicServiceSearchFragment publicServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView result = findViewById(R.id.lv_result);
        result.setVisibility(View.VISIBLE);
        result.setAdapter(adapter);
        model = ViewModelProviders.of(this).get(MainViewModel.class);
        publicServices = new PublicServiceSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_fragment, publicServices).commit();
    }

    @Override
    public void search(String query) {
        adapter.clear();
        if (query.isEmpty()) {
            return;
        }
        publicServices.search(query);
        JSONArray friends = model.getFriendList().getValue();
        for (int i = 0; i < friends.size(); i++) {
            String name = friends.getJSONObject(i).getString("displayName");
            if (name.contains(query)) {
                adapter.add("联系人: " + name);
            }
        }
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            for (Message m : RongIMClient.getInstance().getHistoryMessages(c.getConversationType(), c.getTargetId())) {
                CharSequence summary = RongConversationActivity.summaryOf(this, m);
                if (summary.toString().contains(query)) {
                    adapter.add("聊天记录: " + summary);
                }
            }
        }
    }
}
