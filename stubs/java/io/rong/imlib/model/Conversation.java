/* Stand-in for the IM SDK (io.rong.*), which can't be had here: a conversation as the list shows it. */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * The stub ends at SYSTEM(6); the SDK's enum has more types, such as public-service ones,
         * whose values setValue here turns into NONE.
         */
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
