// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * One user's IM client (one instance per client id in the process). open() puts it online, so
 * that messages sent by others to its conversations reach the registered handlers; close() takes
 * it offline. Sending and changing conversations needs an open client.
 */
public class AVIMClient {
    private static AVIMClientEventHandler clientEventHandler;

    private final String clientId;
    private boolean open;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        InProcessCloud cloud = InProcessCloud.INSTANCE;
        synchronized (cloud) {
            AVIMClient client = cloud.clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                cloud.clients.put(clientId, client);
            }
            return client;
        }
    }

    public static synchronized void setClientEventHandler(AVIMClientEventHandler handler) {
        clientEventHandler = handler;
    }

    public static synchronized AVIMClientEventHandler getClientEventHandler() {
        return clientEventHandler;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        final AVIMException error;
        synchronized (InProcessCloud.INSTANCE) {
            if (clientId == null || clientId.isEmpty()) {
                error = new AVIMException(AVException.INVALID_PARAMETER, "client id is empty");
            } else {
                error = null;
                open = true;
            }
        }
        post(callback, error);
    }

    public void close(final AVIMClientCallback callback) {
        synchronized (InProcessCloud.INSTANCE) {
            open = false;
        }
        post(callback, null);
    }

    private void post(final AVIMClientCallback callback, final AVIMException error) {
        if (callback != null) {
            InProcessCloud.INSTANCE.post(() -> callback.done(this, error));
        }
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /**
     * This client's object for the conversation: the same object every time. A new one is filled
     * in from the cloud (left empty apart from its id if the cloud has no such conversation).
     */
    public AVIMConversation getConversation(String conversationId) {
        InProcessCloud cloud = InProcessCloud.INSTANCE;
        synchronized (cloud) {
            AVIMConversation conversation = conversations.get(conversationId);
            if (conversation == null) {
                conversation = new AVIMConversation(this, conversationId);
                conversations.put(conversationId, conversation);
                InProcessCloud.Conv stored = cloud.conversations.get(conversationId);
                if (stored != null) {
                    conversation.sync(stored);
                }
            }
            return conversation;
        }
    }

    public void createConversation(List<String> members, Map<String, Object> attributes,
            AVIMConversationCreatedCallback callback) {
        createConversation(members, null, attributes, false, false, callback);
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
            AVIMConversationCreatedCallback callback) {
        createConversation(members, name, attributes, false, false, callback);
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
            boolean isTransient, AVIMConversationCreatedCallback callback) {
        createConversation(members, name, attributes, isTransient, false, callback);
    }

    /**
     * Creates a conversation of the members and this client. When isUnique, an existing
     * non-transient conversation with exactly the same members is returned instead.
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
            boolean isTransient, boolean isUnique, final AVIMConversationCreatedCallback callback) {
        InProcessCloud cloud = InProcessCloud.INSTANCE;
        AVIMConversation result = null;
        AVIMException error = null;
        synchronized (cloud) {
            List<String> all = new ArrayList<>();
            if (members != null) {
                for (String member : members) {
                    if (member != null && !all.contains(member)) {
                        all.add(member);
                    }
                }
            }
            if (!all.contains(clientId)) {
                all.add(0, clientId);
            }
            if (!open) {
                error = notOpen();
            } else {
                InProcessCloud.Conv stored = null;
                if (isUnique && !isTransient) {
                    for (InProcessCloud.Conv c : cloud.conversations.values()) {
                        if (!c.isTransient && new HashSet<>(c.members).equals(new HashSet<>(all))) {
                            stored = c;
                            break;
                        }
                    }
                }
                if (stored == null) {
                    stored = new InProcessCloud.Conv(cloud.newId(24));
                    stored.name = name;
                    stored.creator = clientId;
                    stored.isTransient = isTransient;
                    stored.members.addAll(all);
                    if (attributes != null) {
                        stored.attributes.putAll(AVIMConversation.plainKeys(attributes));
                    }
                    stored.createdAt = new Date();
                    stored.updatedAt = stored.createdAt;
                    cloud.conversations.put(stored.id, stored);
                }
                result = conversationLocked(stored, true);
            }
        }
        final AVIMConversation conversation = result;
        final AVIMException exception = error;
        if (callback != null) {
            cloud.post(() -> callback.done(conversation, exception));
        }
    }

    // ---- used by the rest of the package, with the cloud's lock held ----

    boolean isOpenLocked() {
        return open;
    }

    Map<String, AVIMConversation> conversations() {
        return conversations;
    }

    /** This client's object for a stored conversation, brought up to date when sync is set. */
    AVIMConversation conversationLocked(InProcessCloud.Conv stored, boolean sync) {
        AVIMConversation conversation = conversations.get(stored.id);
        if (conversation == null) {
            conversation = new AVIMConversation(this, stored.id);
            conversations.put(stored.id, conversation);
            sync = true;
        }
        if (sync) {
            conversation.sync(stored);
        }
        return conversation;
    }

    /** The open clients among the given ids, except this one. */
    static List<AVIMClient> openClientsLocked(List<String> clientIds, String except) {
        if (clientIds.isEmpty()) {
            return Collections.emptyList();
        }
        List<AVIMClient> found = new ArrayList<>();
        for (String id : clientIds) {
            AVIMClient client = InProcessCloud.INSTANCE.clients.get(id);
            if (client != null && client.open && !id.equals(except)) {
                found.add(client);
            }
        }
        return found;
    }

    static AVIMException notOpen() {
        return new AVIMException(AVException.CONNECTION_FAILED, "client is not open");
    }
}
