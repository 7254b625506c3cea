/*
 * Runs a full search on each change of the query and shows all hits in one list. Each row is
 * paired with a Runnable in opens at the same index, so a tap runs that row's action. search
 * clears both, passes the query to the public-account fragment, then scans the view model's friend
 * and group arrays by name and the history messages of every conversation by summary text.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.fragment.PublicServiceSearchFragment;
import cn.rongcloud.im.viewmodel.MainViewModel;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Searches what the app holds: friends and groups by name, the messages of every conversation, and public accounts; a tap opens what was found. */
public class SealSearchActivity extends SealSearchBaseActivity {
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Kept at the same indexes as the adapter; add is the only place that appends to either one.
     */
    private final List<Runnable> opens = new ArrayList<>();
    private MainViewModel model;
    private PublicServiceSearchFragment publicServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView result = findViewById(R.id.lv_result);
        result.setVisibility(View.VISIBLE);
        result.setAdapter(adapter);
        // Works only while opens and the adapter stay in step, which add and the paired clear
        // calls keep.
        result.setOnItemClickListener((parent, view, position, id) -> opens.get(position).run());
        model = ViewModelProviders.of(this).get(MainViewModel.class);
        publicServices = new PublicServiceSearchFragment();
        // replace puts the public-account results in the container from the base screen's layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_fragment, publicServices).commit();
    }

    @Override
    public void search(String query) {
        adapter.clear();
        opens.clear();
        // An empty query only clears the rows; the public-account fragment keeps its last results
        // because it is not called.
        if (query.isEmpty()) {
            return;
        }
        publicServices.search(query);
        // Reads the current value without observing, so only what the view model holds at that
        // moment is searched.
        JSONArray friends = model.getFriendList().getValue();
        for (int i = 0; i < friends.size(); i++) {
            String name = friends.getJSONObject(i).getString("displayName");
            // contains is case-sensitive and matches anywhere in the name: "li" matches "Alice"
            // but not "LIN".
            if (name.contains(query)) {
                add("联系人: " + name, chat(Conversation.ConversationType.PRIVATE, friends.getJSONObject(i).getString("userId"), name));
            }
        }
        JSONArray groups = model.getGroupList().getValue();
        for (int i = 0; i < groups.size(); i++) {
            String name = groups.getJSONObject(i).getString("name");
            if (name.contains(query)) {
                add("群组: " + name, chat(Conversation.ConversationType.GROUP, groups.getJSONObject(i).getString("groupId"), name));
            }
        }
        // Runs synchronously on each text change and builds and checks a summary for every history
        // message returned.
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            for (Message m : RongIMClient.getInstance().getHistoryMessages(c.getConversationType(), c.getTargetId())) {
                CharSequence summary = RongConversationActivity.summaryOf(this, m);
                if (summary.toString().contains(query)) {
                    // The Intent is built when the hit is found, so the chat name is the one
                    // cached at search time; the portrait is passed as an empty string.
                    Intent history = new Intent(this, SearchHistoryMessageActivity.class).putExtra("userId", c.getTargetId())
                            .putExtra("chat_name", RongUserInfoManager.getInstance().getName(c.getConversationType(), c.getTargetId()))
                            .putExtra("chat_portrait", "").putExtra("conversation_type", c.getConversationType());
                    // Each matching message adds its own row, so one conversation can appear many
                    // times.
                    add("聊天记录: " + summary, () -> startActivity(history));
                }
            }
        }
    }

    private void add(String row, Runnable open) {
        adapter.add(row);
        opens.add(open);
    }

    /** The conversation screen of a friend or a group, titled with its name. */
    private Runnable chat(Conversation.ConversationType type, String targetId, String name) {
        // The bundle is built once and captured, so every tap on that row reuses the same title
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        return () -> RouteUtils.routeToConversationActivity(this, type, targetId, bundle);
    }
}
