/* Stand-in for the IM SDK's ContactCardPlugin (io.rong.contactcard), which can't be had here (see NamedPlugin). */
package io.rong.contactcard;

import io.rong.imkit.conversation.extension.component.plugin.NamedPlugin;

public class ContactCardPlugin extends NamedPlugin {
    public ContactCardPlugin() {
        super("个人名片");
    }
}
