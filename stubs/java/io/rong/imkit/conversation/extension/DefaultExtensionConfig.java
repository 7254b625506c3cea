/*
 * Stand-in for the IM SDK's default input-panel config (io.rong.imkit), which can't be had here:
 * the SDK's own plugins, then those of every registered extension module.
 */
package io.rong.imkit.conversation.extension;

import java.util.ArrayList;
import java.util.List;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.contactcard.ContactCardPlugin;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.feature.destruct.DestructPlugin;
import io.rong.imkit.feature.location.plugin.LocationPlugin;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

public class DefaultExtensionConfig {
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new SightPlugin());
        list.add(new FilePlugin());
        list.add(new LocationPlugin());
        list.add(new DestructPlugin());
        list.add(new ContactCardPlugin());
        list.add(new AudioPlugin());
        list.add(new VideoPlugin());
        for (IExtensionModule module : RongIM.getInstance().getExtensionModules()) {
            List<IPluginModule> plugins = module.getPluginModules(conversationType);
            if (plugins != null) {
                list.addAll(plugins);
            }
        }
        return list;
    }
}
