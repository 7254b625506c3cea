/* Stand-in for the IM SDK's screen routing (io.rong.imkit), which can't be had here. */
package io.rong.imkit.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId, Bundle bundle) {
        Intent intent = new Intent(context, RongConversationActivity.class);
        intent.putExtra(RongConversationActivity.EXTRA_TYPE, type.getValue());
        intent.putExtra(RongConversationActivity.EXTRA_TARGET_ID, targetId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
