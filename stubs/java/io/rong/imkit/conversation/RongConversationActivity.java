/*
 * Stand-in for the IM SDK's conversation screen (io.rong.imkit), which can't be had here: hosts
 * the conversation of the extras, titled with the bundle's "title".
 */
package io.rong.imkit.conversation;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.Message;

public class RongConversationActivity extends AppCompatActivity {
    public static final String EXTRA_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? getIntent().getStringExtra(EXTRA_TARGET_ID) : title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        }
    }

    /** A message's one-line summary, as its provider gives it. */
    public static CharSequence summaryOf(Context context, Message message) {
        BaseMessageItemProvider<?> provider = RongIM.getInstance().getMessageProvider(message.getContent());
        return provider == null ? message.getObjectName() : provider.getSummary(context, message.getContent());
    }
}
