/*
 * Stand-in for the IM SDK's conversation screen (io.rong.imkit), which can't be had here: the
 * conversation's messages, titled with the bundle's "title".
 */
package io.rong.imkit.conversation;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.R;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongConversationActivity extends AppCompatActivity {
    public static final String EXTRA_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";

    private Conversation.ConversationType type;
    private String targetId;
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_conversation_activity);
        type = Conversation.ConversationType.setValue(getIntent().getIntExtra(EXTRA_TYPE, 1));
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? targetId : title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.rc_message_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        for (Message m : RongIMClient.getInstance().getHistoryMessages(type, targetId)) {
            adapter.add(summaryOf(this, m));
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    public static CharSequence summaryOf(Context context, Message message) {
        return message.getObjectName();
    }
}
