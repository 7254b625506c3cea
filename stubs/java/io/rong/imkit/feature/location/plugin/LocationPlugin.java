/* Stand-in for the IM SDK's LocationPlugin (io.rong.imkit.feature.location.plugin), which can't be had here (see NamedPlugin). */
package io.rong.imkit.feature.location.plugin;

import io.rong.imkit.conversation.extension.component.plugin.NamedPlugin;

public class LocationPlugin extends NamedPlugin {
    public LocationPlugin() {
        super("位置");
    }
}
