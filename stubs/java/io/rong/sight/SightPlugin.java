/* Stand-in for the IM SDK's SightPlugin (io.rong.sight), which can't be had here (see NamedPlugin). */
package io.rong.sight;

import io.rong.imkit.conversation.extension.component.plugin.NamedPlugin;

public class SightPlugin extends NamedPlugin {
    public SightPlugin() {
        super("拍摄");
    }
}
