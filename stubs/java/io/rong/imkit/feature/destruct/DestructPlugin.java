/* Stand-in for the IM SDK's DestructPlugin (io.rong.imkit.feature.destruct), which can't be had here (see NamedPlugin). */
package io.rong.imkit.feature.destruct;

import io.rong.imkit.conversation.extension.component.plugin.NamedPlugin;

public class DestructPlugin extends NamedPlugin {
    public DestructPlugin() {
        super("阅后即焚");
    }
}
