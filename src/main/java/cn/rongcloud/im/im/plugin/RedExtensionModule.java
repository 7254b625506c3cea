/*
 * Supplies payment plugins to the conversation input panel: private chats get ZhuanPlugin and
 * RedPlugin, group chats get RedPlugin only, and other types get none. The lifecycle callbacks are
 * empty, so nothing is kept between calls.
 */
package cn.rongcloud.im.im.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RedExtensionModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String appKey) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension extension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Adds no emoticon tabs.
        return null;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        if (conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.GROUP) {
            List<IPluginModule> list = new ArrayList<>();
            // Transfers are offered only in one-to-one chats: for PRIVATE the list is ZhuanPlugin
            // then RedPlugin, and for GROUP it holds RedPlugin alone.
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                list.add(new ZhuanPlugin());
            }
            list.add(new RedPlugin());
            return list;
        }
        // Returning null leaves other conversation types without these plugins.
        return null;
    }
}
