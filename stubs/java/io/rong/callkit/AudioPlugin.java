/* Stand-in for the IM SDK's AudioPlugin (io.rong.callkit), which can't be had here (see NamedPlugin). */
package io.rong.callkit;

import io.rong.imkit.conversation.extension.component.plugin.NamedPlugin;

public class AudioPlugin extends NamedPlugin {
    public AudioPlugin() {
        super("语音通话");
    }
}
