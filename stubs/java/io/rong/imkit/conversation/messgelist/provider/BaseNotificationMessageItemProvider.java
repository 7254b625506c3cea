/* Stand-in for the IM SDK (io.rong.imkit), which can't be had here: a provider of notices, drawn centred without a bubble. */
package io.rong.imkit.conversation.messgelist.provider;

import io.rong.imlib.model.MessageContent;

public abstract class BaseNotificationMessageItemProvider<T extends MessageContent> extends BaseMessageItemProvider<T> {
    @Override
    protected boolean showBubble() {
        return false;
    }
}
