/*
 * Builds the plugin list for a conversation's extension panel by taking the parent config's
 * default list and editing it in place. A private chat gets an extra MyAudioPlugin appended. One
 * pass then finds the built-in sight, audio, video, destruct and contact-card plugins so later
 * steps can move or drop them. Sight moves to the fourth slot, a chat with oneself loses destruct,
 * group chats lose the contact card, and audio and video are removed for every conversation.
 */
package cn.rongcloud.im.im;

import cn.rongcloud.im.MyAudioPlugin;
import cn.rongcloud.im.im.plugin.ZhuanPlugin;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.contactcard.ContactCardPlugin;
import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.feature.destruct.DestructPlugin;
import io.rong.imkit.feature.location.plugin.LocationPlugin;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

import java.util.List;

public class SealExtensionConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        //通过super.getPluginModules获取默认的plugin，然后在此修改
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, targetId);
        // Appended at the end, so in a private chat MyAudioPlugin follows every default plugin
        // before the reordering below.
        if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
            pluginModules.add(new MyAudioPlugin());
        }
        IPluginModule sightPlugin = null;
        IPluginModule audioPlugin = null;
        IPluginModule videoPlugin = null;
        IPluginModule destructPlugin = null;
        IPluginModule contactCardPlugin = null;
        // Each slot keeps the last matching instance if a type appears more than once; file,
        // location and ZhuanPlugin entries are matched but left where they are.
        for (IPluginModule pluginModule : pluginModules) {
            if (pluginModule instanceof SightPlugin) {
                sightPlugin = pluginModule;
            } else if (pluginModule instanceof FilePlugin) {
                //不做调整
            } else if (pluginModule instanceof AudioPlugin) {
                audioPlugin = pluginModule;
            } else if (pluginModule instanceof VideoPlugin) {
                videoPlugin = pluginModule;
            } else if (pluginModule instanceof DestructPlugin) {
                destructPlugin = pluginModule;
            } else if (pluginModule instanceof LocationPlugin) {
                //不做调整
            } else if (pluginModule instanceof ZhuanPlugin) {
                //不做调整
            } else if (pluginModule instanceof ContactCardPlugin) {
                contactCardPlugin = pluginModule;
            }
        }
        // Needs more than four entries. For example, with six plugins and sight at index 5,
        // removal leaves five and the insert puts sight at index 3. Each plugin before it that is
        // removed further down shifts it one place forward.
        if (sightPlugin != null && pluginModules.size() > 4) {
            pluginModules.remove(sightPlugin);
            //控制拍摄显示在第四个位置
            pluginModules.add(3, sightPlugin);
        }
        // targetId must be non-null because equals is called on it; a conversation with oneself
        // drops the audio, video and destruct plugins.
        if (targetId.equals(RongIMClient.getInstance().getCurrentUserId())) {
            if (audioPlugin != null)
                pluginModules.remove(audioPlugin);
            if (videoPlugin != null)
                pluginModules.remove(videoPlugin);
            if (destructPlugin != null)
                pluginModules.remove(destructPlugin);
        }
        if (conversationType == Conversation.ConversationType.GROUP) {
            if (contactCardPlugin != null)
                pluginModules.remove(contactCardPlugin);
        }
        // Runs for every conversation type, so no AudioPlugin or VideoPlugin found in the loop
        // stays in the returned list.
        if (audioPlugin != null) {
            pluginModules.remove(audioPlugin);
        }
        if (videoPlugin != null) {
            pluginModules.remove(videoPlugin);
        }
        return pluginModules;
    }
}
