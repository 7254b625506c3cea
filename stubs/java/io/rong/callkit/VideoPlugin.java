/* Stand-in for the IM SDK's VideoPlugin (io.rong.callkit), which can't be had here (see NamedPlugin). */
package io.rong.callkit;

import io.rong.imkit.conversation.extension.component.plugin.NamedPlugin;

public class VideoPlugin extends NamedPlugin {
    public VideoPlugin() {
        super("视频通话");
    }
}
