package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONArray;

import cn.rongcloud.im.R;
import cn.rongcloud.im.viewmodel.MainViewModel;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Searches what the app holds: friends by name and the messages of every conversation. */
public class SealSearchActivity extends TitleBaseActivity {
    private ArrayAdapter<CharSequence> adapter;
    private MainViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_search);
        setTitle("搜索");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_result)).setAdapter(adapter);
        model = ViewModelProviders.of(this).get(MainViewModel.class);
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String query) {
        adapter.clear();
        if (query.isEmpty()) {
            return;
        }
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
