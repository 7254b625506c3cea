/* Stand-in for the IM SDK's kit entry (io.rong.imkit), which can't be had here: sending and registration. */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final List<IExtensionModule> extensionModules = new ArrayList<>();
    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();
    private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();
    private final List<IEmoticonTab> emoticonTabs = new ArrayList<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.getInstance().registerMessageType(type);
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /**
     * pushContent and pushData are dropped in this stub, whereas the IM SDK uses them for the push
     * notification of the sent message.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public void registerExtensionModule(IExtensionModule module) {
        extensionModules.add(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return extensionModules;
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        extensionConfig = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    public void registerMessageTemplate(BaseMessageItemProvider<?> provider) {
        providers.add(provider);
    }

    /** The provider that draws this content, or null if none was registered for it. */
    public BaseMessageItemProvider<?> getMessageProvider(MessageContent content) {
        for (BaseMessageItemProvider<?> provider : providers) {
            if (provider.isItemViewType(content)) {
                return provider;
            }
        }
        return null;
    }

    public void addEmoticonTab(IEmoticonTab tab) {
        emoticonTabs.add(tab);
    }

    /** The emoticon tabs: those added, then those of every extension module. */
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> tabs = new ArrayList<>(emoticonTabs);
        for (IExtensionModule module : extensionModules) {
            if (module.getEmoticonTabs() != null) {
                tabs.addAll(module.getEmoticonTabs());
            }
        }
        return tabs;
    }
}
