/*
 * Hosts a SearchMessageFragment that searches one conversation's message history and opens the
 * chat at a chosen hit. onCreate reads the target id, title, portrait and conversation type from
 * the intent extras and hands them, with this activity, to the fragment's init before attaching
 * it. search forwards each query to that fragment, and onMessageRecordClick routes the tapped
 * record to the conversation screen.
 */
package cn.rongcloud.im.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.fragment.SearchMessageFragment;
import cn.rongcloud.im.ui.interfaces.OnMessageRecordClickListener;
import cn.rongcloud.im.viewmodel.SearchMessageModel;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class SearchHistoryMessageActivity extends SealSearchBaseActivity implements OnMessageRecordClickListener {

    private SearchMessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取targetId
        String targetId = getIntent().getStringExtra("userId");
        // 获取会话聊天名称
        String title = getIntent().getStringExtra("chat_name");
        // 会话头像地址
        String portrait = getIntent().getStringExtra("chat_portrait");
        // Any extra missing from the intent comes back as null and is passed on to the fragment
        // unchanged.
        Conversation.ConversationType type = (Conversation.ConversationType) getIntent().getSerializableExtra("conversation_type");

        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        messageFragment = new SearchMessageFragment();
        messageFragment.init(this, targetId, type, title, portrait);
        transaction.replace(R.id.fl_content_fragment, messageFragment);
        transaction.commit();
    }

    @Override
    public void onMessageRecordClick(SearchMessageModel model) {
        Message message = model.getBean();
        Bundle bundle = new Bundle();
        bundle.putString("title", model.getName());
        // The bundle carries the hit's name as title and its sent time as indexTime for the
        // conversation screen to use.
        bundle.putLong("indexTime", message.getSentTime());
        RouteUtils.routeToConversationActivity(this, message.getConversationType(), message.getTargetId(), bundle);
    }

    @Override
    public void search(String query) {
        // Relies on messageFragment having been assigned in onCreate.
        messageFragment.search(query);
    }

}
