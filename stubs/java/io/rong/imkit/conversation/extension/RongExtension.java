/*
 * Stand-in for the IM SDK's input panel (io.rong.imkit), which can't be had here: knows its
 * conversation and hands a plugin's activity result back to that plugin.
 */
package io.rong.imkit.conversation.extension;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension {
    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private IPluginModule waiting;

    public RongExtension(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        waiting = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The result of an activity a plugin started goes to that plugin. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (waiting != null) {
            waiting.onActivityResult(requestCode, resultCode, data);
        }
    }
}
