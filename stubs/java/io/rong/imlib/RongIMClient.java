/*
 * Stand-in for the IM SDK's client (io.rong.imlib), which can't be had here. In-process: connecting
 * sets the current user; messages are kept in memory, encoded with encode() and decoded with the
 * (byte[]) constructor of the type registered under their @MessageTag value.
 */
package io.rong.imlib;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN("unknown"), NOT_CONNECTED("not connected"), UNREGISTERED_MESSAGE("message type not registered");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    /** Told of every message stored, so that open screens can show it. */
    public interface OnMessageStoredListener {
        void onStored(Message message);
    }

    /** Told the current user's unread count whenever a message is stored or a conversation is read. */
    public interface UnreadCountObserver {
        void onCountChanged(int count);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener statusListener;

    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private final List<StoredMessage> messages = new ArrayList<>();
    private final List<OnMessageStoredListener> storedListeners = new ArrayList<>();
    private final List<UnreadCountObserver> unreadObservers = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> groupMembers = new HashMap<>();
    private String currentUserId;

    private static class StoredMessage {
        int id;
        String senderId;
        String targetId;
        Conversation.ConversationType type;
        String objectName;
        byte[] data;
        long sentTime;
        final List<String> readBy = new ArrayList<>();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public synchronized void registerMessageType(Class<? extends MessageContent> type) {
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** Connects as the user (the token is the user's id) and reports CONNECTED. */
    public synchronized void connect(String userId) {
        currentUserId = userId;
        report(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** The server's word that the same account connected on another device. */
    public void kickedOffline() {
        currentUserId = null;
        report(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    private static void report(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public void addOnMessageStoredListener(OnMessageStoredListener listener) {
        storedListeners.add(listener);
    }

    public void removeOnMessageStoredListener(OnMessageStoredListener listener) {
        storedListeners.remove(listener);
    }

    public void addUnreadCountObserver(UnreadCountObserver observer) {
        unreadObservers.add(observer);
    }

    public void removeUnreadCountObserver(UnreadCountObserver observer) {
        unreadObservers.remove(observer);
    }

    private void countChanged() {
        int count = getTotalUnreadCount();
        for (UnreadCountObserver observer : unreadObservers) {
            observer.onCountChanged(count);
        }
    }

    /** The IM server's word of a group's members, as the app's server gives it when the group is made. */
    public synchronized void setGroupMembers(String groupId, List<String> members) {
        groupMembers.put(groupId, new ArrayList<>(members));
    }

    /** Forgets every message and group, as a new IM server would. */
    public synchronized void reset() {
        messages.clear();
        groupMembers.clear();
    }

    /** Stores a message sent by the current user; fails when not connected or its type is not registered. */
    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        callback.onAttached(message);
        StoredMessage stored = new StoredMessage();
        synchronized (this) {
            if (currentUserId == null || tag == null || !types.containsKey(tag.value())) {
                callback.onError(message, currentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.UNREGISTERED_MESSAGE);
                return;
            }
            stored.id = messages.size() + 1;
            stored.senderId = currentUserId;
            stored.targetId = message.getTargetId();
            stored.type = message.getConversationType();
            stored.objectName = tag.value();
            stored.data = message.getContent().encode();
            stored.sentTime = System.currentTimeMillis();
            stored.readBy.add(currentUserId);
            messages.add(stored);
        }
        Message sent = toMessage(stored);
        callback.onSuccess(sent);
        for (OnMessageStoredListener listener : new ArrayList<>(storedListeners)) {
            listener.onStored(sent);
        }
        countChanged();
    }

    /** The key of the conversation a stored message belongs to, as the current user sees it; null if not theirs. */
    private String conversationOf(StoredMessage m) {
        if (m.type == Conversation.ConversationType.GROUP) {
            return groupMembers.getOrDefault(m.targetId, new ArrayList<>()).contains(currentUserId) ? m.type.getValue() + ":" + m.targetId : null;
        }
        if (m.type != Conversation.ConversationType.PRIVATE) {
            return m.type.getValue() + ":" + m.targetId;
        }
        if (m.senderId.equals(currentUserId)) {
            return m.type.getValue() + ":" + m.targetId;
        }
        return m.targetId.equals(currentUserId) ? m.type.getValue() + ":" + m.senderId : null;
    }

    private Message toMessage(StoredMessage m) {
        String key = conversationOf(m);
        Message message = Message.obtain(key == null ? m.targetId : key.substring(key.indexOf(':') + 1), m.type, decode(m));
        message.setMessageId(m.id);
        message.setSenderUserId(m.senderId);
        message.setObjectName(m.objectName);
        message.setSentTime(m.sentTime);
        message.setRead(m.readBy.contains(currentUserId));
        return message;
    }

    private MessageContent decode(StoredMessage m) {
        try {
            Constructor<? extends MessageContent> c = types.get(m.objectName).getConstructor(byte[].class);
            return c.newInstance((Object) m.data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + m.objectName, e);
        }
    }

    /** The messages of one conversation of the current user, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        String key = type.getValue() + ":" + targetId;
        for (StoredMessage m : messages) {
            if (key.equals(conversationOf(m))) {
                list.add(toMessage(m));
            }
        }
        return list;
    }

    /** The current user's conversations, the one with the newest message first. */
    public synchronized List<Conversation> getConversationList() {
        Map<String, Conversation> byKey = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            StoredMessage m = messages.get(i);
            String key = conversationOf(m);
            if (key != null && !byKey.containsKey(key)) {
                Message latest = toMessage(m);
                byKey.put(key, new Conversation(m.type, latest.getTargetId(), latest,
                        getUnreadCount(m.type, latest.getTargetId())));
            }
        }
        return new ArrayList<>(byKey.values());
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int count = 0;
        for (Message m : getHistoryMessages(type, targetId)) {
            if (!m.isRead()) {
                count++;
            }
        }
        return count;
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (StoredMessage m : messages) {
            if (conversationOf(m) != null && !m.readBy.contains(currentUserId)) {
                count++;
            }
        }
        return count;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        String key = type.getValue() + ":" + targetId;
        boolean read = false;
        synchronized (this) {
            for (StoredMessage m : messages) {
                if (key.equals(conversationOf(m)) && !m.readBy.contains(currentUserId)) {
                    m.readBy.add(currentUserId);
                    read = true;
                }
            }
        }
        if (read) {
            countChanged();
        }
    }
}
