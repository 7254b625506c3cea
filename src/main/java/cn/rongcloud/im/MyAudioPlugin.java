package cn.rongcloud.im;

import io.rong.imkit.conversation.extension.component.plugin.NamedPlugin;

/** The app's own voice-call entry of a private chat (the SDK's call plugins are dropped); calls are not offered here. */
public class MyAudioPlugin extends NamedPlugin {
    public MyAudioPlugin() {
        super("语音通话");
    }
}
