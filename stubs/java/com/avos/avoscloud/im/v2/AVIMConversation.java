// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client's view of a conversation. Name and attributes are local copies: setName/setAttribute
 * change only this object until updateInfoInBackground stores them. Member changes, mute and
 * messages go to the cloud at once. Attribute keys may be given with or without the "attr."
 * prefix. As in the SDK the app was written for, the name is also read as the attribute "name"
 * (when no attribute of that key is set).
 */
public class AVIMConversation {
    public static final int NONTRANSIENT_MESSAGE_FLAG = 0;
    /** The message is delivered to the online members but not stored. */
    public static final int TRANSIENT_MESSAGE_FLAG = 1;
    /** The sender is told (onMessageReceipt) once an online member got the message. */
    public static final int RECEIPT_MESSAGE_FLAG = 2;

    private static final String ATTR_PREFIX = "attr.";
    private static final int DEFAULT_MESSAGE_LIMIT = 20;
    private static final int MAX_MESSAGE_LIMIT = 1000;

    private final AVIMClient client;
    private final String conversationId;
    private String name;
    private String creator;
    private boolean isTransient;
    private List<String> members = new ArrayList<>();
    private Map<String, Object> attributes = new HashMap<>();
    private Date createdAt;
    private Date updatedAt;
    private Date lastMessageAt;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getName() {
        synchronized (InProcessCloud.INSTANCE) {
            return name;
        }
    }

    public void setName(String name) {
        synchronized (InProcessCloud.INSTANCE) {
            this.name = name;
        }
    }

    public String getCreator() {
        synchronized (InProcessCloud.INSTANCE) {
            return creator;
        }
    }

    public boolean isTransient() {
        synchronized (InProcessCloud.INSTANCE) {
            return isTransient;
        }
    }

    /** A copy of the member ids. */
    public List<String> getMembers() {
        synchronized (InProcessCloud.INSTANCE) {
            return new ArrayList<>(members);
        }
    }

    public Object getAttribute(String key) {
        synchronized (InProcessCloud.INSTANCE) {
            String plain = plainKey(key);
            if ("name".equals(plain) && !attributes.containsKey(plain)) {
                return name;
            }
            return attributes.get(plain);
        }
    }

    public void setAttribute(String key, Object value) {
        synchronized (InProcessCloud.INSTANCE) {
            attributes.put(plainKey(key), value);
        }
    }

    /** A copy of the attributes. */
    public Map<String, Object> getAttributes() {
        synchronized (InProcessCloud.INSTANCE) {
            return new HashMap<>(attributes);
        }
    }

    public void setAttributes(Map<String, Object> attributes) {
        synchronized (InProcessCloud.INSTANCE) {
            this.attributes = plainKeys(attributes);
        }
    }

    public Date getCreatedAt() {
        synchronized (InProcessCloud.INSTANCE) {
            return createdAt;
        }
    }

    public Date getUpdatedAt() {
        synchronized (InProcessCloud.INSTANCE) {
            return updatedAt;
        }
    }

    public Date getLastMessageAt() {
        synchronized (InProcessCloud.INSTANCE) {
            return lastMessageAt;
        }
    }

    // ---- members ----

    /** Adds the ids (those already members are skipped). Needs no membership, so it also joins. */
    public void addMembers(List<String> memberIds, AVIMConversationCallback callback) {
        changeMembers(memberIds, Collections.<String>emptyList(), callback);
    }

    public void kickMembers(List<String> memberIds, AVIMConversationCallback callback) {
        changeMembers(Collections.<String>emptyList(), memberIds, callback);
    }

    public void join(AVIMConversationCallback callback) {
        changeMembers(Collections.singletonList(client.getClientId()), Collections.<String>emptyList(), callback);
    }

    public void quit(AVIMConversationCallback callback) {
        changeMembers(Collections.<String>emptyList(), Collections.singletonList(client.getClientId()), callback);
    }

    private void changeMembers(List<String> add, List<String> remove, AVIMConversationCallback callback) {
        InProcessCloud cloud = InProcessCloud.INSTANCE;
        final List<Runnable> events = new ArrayList<>();
        AVIMException error;
        synchronized (cloud) {
            InProcessCloud.Conv stored = cloud.conversations.get(conversationId);
            error = checkLocked(stored);
            if (error == null) {
                final List<String> added = new ArrayList<>();
                final List<String> removed = new ArrayList<>();
                for (String id : add == null ? Collections.<String>emptyList() : add) {
                    if (id != null && !stored.members.contains(id)) {
                        stored.members.add(id);
                        added.add(id);
                    }
                }
                for (String id : remove == null ? Collections.<String>emptyList() : remove) {
                    if (stored.members.remove(id)) {
                        removed.add(id);
                    }
                }
                stored.updatedAt = new Date();
                for (AVIMClient other : cloud.clients.values()) {
                    AVIMConversation view = other.conversations().get(conversationId);
                    if (view != null) {
                        view.members = new ArrayList<>(stored.members);
                    }
                }
                final AVIMConversationEventHandler handler = AVIMMessageManager.getConversationEventHandler();
                final String operator = client.getClientId();
                if (handler != null) {
                    for (final AVIMClient other : AVIMClient.openClientsLocked(stored.members, operator)) {
                        final AVIMConversation view = other.conversationLocked(stored, false);
                        events.add(() -> {
                            if (added.contains(other.getClientId())) {
                                handler.onInvited(other, view, operator);
                                return;
                            }
                            if (!added.isEmpty()) {
                                handler.onMemberJoined(other, view, added, operator);
                            }
                            if (!removed.isEmpty()) {
                                handler.onMemberLeft(other, view, removed, operator);
                            }
                        });
                    }
                    for (final AVIMClient other : AVIMClient.openClientsLocked(removed, operator)) {
                        final AVIMConversation view = other.conversationLocked(stored, false);
                        events.add(() -> handler.onKicked(other, view, operator));
                    }
                }
            }
        }
        post(callback, error);
        for (Runnable event : events) {
            cloud.post(event);
        }
    }

    // ---- settings ----

    public void mute(AVIMConversationCallback callback) {
        setMuted(true, callback);
    }

    public void unmute(AVIMConversationCallback callback) {
        setMuted(false, callback);
    }

    private void setMuted(boolean muted, AVIMConversationCallback callback) {
        AVIMException error;
        synchronized (InProcessCloud.INSTANCE) {
            InProcessCloud.Conv stored = InProcessCloud.INSTANCE.conversations.get(conversationId);
            error = checkLocked(stored);
            if (error == null) {
                if (muted) {
                    stored.muted.add(client.getClientId());
                } else {
                    stored.muted.remove(client.getClientId());
                }
            }
        }
        post(callback, error);
    }

    /** Stores this object's name and attributes in the cloud. */
    public void updateInfoInBackground(AVIMConversationCallback callback) {
        AVIMException error;
        synchronized (InProcessCloud.INSTANCE) {
            InProcessCloud.Conv stored = InProcessCloud.INSTANCE.conversations.get(conversationId);
            error = checkLocked(stored);
            if (error == null) {
                stored.name = name;
                stored.attributes.clear();
                stored.attributes.putAll(attributes);
                stored.updatedAt = new Date();
                updatedAt = stored.updatedAt;
            }
        }
        post(callback, error);
    }

    /** Reloads this object from the cloud, dropping local changes. */
    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        AVIMException error = null;
        synchronized (InProcessCloud.INSTANCE) {
            InProcessCloud.Conv stored = InProcessCloud.INSTANCE.conversations.get(conversationId);
            if (stored == null) {
                error = notFound();
            } else {
                sync(stored);
            }
        }
        post(callback, error);
    }

    // ---- messages ----

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        sendMessage(message, NONTRANSIENT_MESSAGE_FLAG, callback);
    }

    /**
     * Stamps the message (id, timestamp, sender, conversation), stores it as the last message
     * (unless TRANSIENT_MESSAGE_FLAG) and delivers a copy to every other member's open client
     * through the registered handlers.
     */
    public void sendMessage(final AVIMMessage message, int flag, AVIMConversationCallback callback) {
        InProcessCloud cloud = InProcessCloud.INSTANCE;
        final List<Runnable> deliveries = new ArrayList<>();
        AVIMException error;
        synchronized (cloud) {
            InProcessCloud.Conv stored = cloud.conversations.get(conversationId);
            error = checkLocked(stored);
            if (error == null && !stored.isTransient && !stored.members.contains(client.getClientId())) {
                error = new AVIMException(AVException.OPERATION_FORBIDDEN, "not a member of the conversation");
            }
            if (error != null) {
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
            } else {
                InProcessCloud.Msg record = new InProcessCloud.Msg();
                record.id = cloud.newId(22);
                record.conversationId = conversationId;
                record.from = client.getClientId();
                record.timestamp = cloud.nextTimestamp();
                record.content = message.getContent();
                record.type = message.getClass();
                message.setMessageId(record.id);
                message.setConversationId(conversationId);
                message.setFrom(record.from);
                message.setTimestamp(record.timestamp);
                message.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
                if ((flag & TRANSIENT_MESSAGE_FLAG) == 0) {
                    stored.messages.add(record);
                    stored.lastMessage = record;
                    lastMessageAt = new Date(record.timestamp);
                }
                for (final AVIMClient other : AVIMClient.openClientsLocked(stored.members, record.from)) {
                    final AVIMConversation view = other.conversationLocked(stored, false);
                    if ((flag & TRANSIENT_MESSAGE_FLAG) == 0) {
                        view.lastMessageAt = lastMessageAt;
                    }
                    final AVIMMessage copy = MessageCodec.decode(record, other.getClientId());
                    deliveries.add(() -> AVIMMessageManager.dispatchMessage(copy, view, other));
                }
                // The receipt is raised as soon as at least one other member's client is open, and
                // it is stamped with this device's clock. In the LeanCloud SDK, a receipt comes
                // only when a recipient acknowledges the message.
                if ((flag & RECEIPT_MESSAGE_FLAG) != 0 && !deliveries.isEmpty()) {
                    deliveries.add(() -> {
                        message.setReceiptTimestamp(System.currentTimeMillis());
                        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusReceipt);
                        AVIMMessageManager.dispatchReceipt(message, this, client);
                    });
                }
            }
        }
        post(callback, error);
        for (Runnable delivery : deliveries) {
            cloud.post(delivery);
        }
    }

    /** The newest 20 stored messages, oldest first. */
    public void queryMessages(AVIMMessagesQueryCallback callback) {
        queryMessages(null, 0, DEFAULT_MESSAGE_LIMIT, callback);
    }

    /** The newest stored messages (at most limit), oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, 0, limit, callback);
    }

    /**
     * The stored messages sent before the given timestamp (the one of message msgId, the oldest
     * shown so far), at most limit of the newest of them, oldest first. A timestamp of 0 or less
     * means from the newest message on.
     */
    public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> found = new ArrayList<>();
        synchronized (InProcessCloud.INSTANCE) {
            InProcessCloud.Conv stored = InProcessCloud.INSTANCE.conversations.get(conversationId);
            List<InProcessCloud.Msg> all = stored == null
                    ? Collections.<InProcessCloud.Msg>emptyList() : stored.messages;
            int end = all.size();
            if (timestamp > 0) {
                end = 0;
                while (end < all.size() && all.get(end).timestamp < timestamp) {
                    end++;
                }
            }
            int count = Math.max(1, Math.min(limit <= 0 ? DEFAULT_MESSAGE_LIMIT : limit, MAX_MESSAGE_LIMIT));
            for (InProcessCloud.Msg record : all.subList(Math.max(0, end - count), end)) {
                found.add(MessageCodec.decode(record, client.getClientId()));
            }
        }
        // The error given to the callback is always null here, even when the client is closed or
        // the cloud has no such conversation; then the list is just empty. In the LeanCloud SDK, a
        // failed history query reports an AVIMException.
        if (callback != null) {
            InProcessCloud.INSTANCE.post(() -> callback.done(found, null));
        }
    }

    /** The last stored message, or null when there is none. */
    public void getLastMessage(final AVIMSingleMessageQueryCallback callback) {
        final AVIMMessage last;
        synchronized (InProcessCloud.INSTANCE) {
            InProcessCloud.Conv stored = InProcessCloud.INSTANCE.conversations.get(conversationId);
            last = stored == null || stored.lastMessage == null
                    ? null : MessageCodec.decode(stored.lastMessage, client.getClientId());
        }
        // As in queryMessages, no error is ever passed: a closed client or an unknown conversation
        // gives a null message and a null exception. The LeanCloud SDK reports such failures.
        if (callback != null) {
            InProcessCloud.INSTANCE.post(() -> callback.done(last, null));
        }
    }

    // ---- package helpers; the cloud's lock is held where "Locked" ----

    void sync(InProcessCloud.Conv stored) {
        name = stored.name;
        creator = stored.creator;
        isTransient = stored.isTransient;
        members = new ArrayList<>(stored.members);
        attributes = new HashMap<>(stored.attributes);
        createdAt = stored.createdAt;
        updatedAt = stored.updatedAt;
        lastMessageAt = stored.lastMessage == null ? null : new Date(stored.lastMessage.timestamp);
    }

    private AVIMException checkLocked(InProcessCloud.Conv stored) {
        if (!client.isOpenLocked()) {
            return AVIMClient.notOpen();
        }
        return stored == null ? notFound() : null;
    }

    private AVIMException notFound() {
        return new AVIMException(AVException.OBJECT_NOT_FOUND, "no conversation " + conversationId);
    }

    private void post(final AVIMConversationCallback callback, final AVIMException error) {
        if (callback != null) {
            InProcessCloud.INSTANCE.post(() -> callback.done(error));
        }
    }

    static String plainKey(String key) {
        return key != null && key.startsWith(ATTR_PREFIX) ? key.substring(ATTR_PREFIX.length()) : key;
    }

    static Map<String, Object> plainKeys(Map<String, Object> attributes) {
        Map<String, Object> plain = new HashMap<>();
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                plain.put(plainKey(entry.getKey()), entry.getValue());
            }
        }
        return plain;
    }
}
