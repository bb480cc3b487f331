// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Finds stored conversations (members or not) by conditions on their keys: "m" (members), "name",
 * "c" (creator), "tr" (transient), "objectId", and attributes as "attr.key" or plain "key". Results
 * come newest activity first, at most limit (10 unless set).
 */
public class AVIMConversationQuery {
    private interface Condition {
        boolean test(InProcessCloud.Conv conv);
    }

    private final AVIMClient client;
    private final List<Condition> conditions = new ArrayList<>();
    private int limit = 10;
    private int skip;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery whereEqualTo(final String key, final Object value) {
        conditions.add(conv -> same(valueOf(conv, key), value));
        return this;
    }

    public AVIMConversationQuery whereNotEqualTo(final String key, final Object value) {
        conditions.add(conv -> !same(valueOf(conv, key), value));
        return this;
    }

    /** The key's value (a list, e.g. "m") holds all of the values. */
    public AVIMConversationQuery whereContainsAll(final String key, final Collection<?> values) {
        conditions.add(conv -> {
            Object actual = valueOf(conv, key);
            return actual instanceof Collection && ((Collection<?>) actual).containsAll(values);
        });
        return this;
    }

    /** The key's value is one of the values. */
    public AVIMConversationQuery whereContainedIn(final String key, final Collection<?> values) {
        conditions.add(conv -> {
            Object actual = valueOf(conv, key);
            for (Object value : values) {
                if (same(actual, value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    /** The key's value (a list) has this size. */
    public AVIMConversationQuery whereSizeEqual(final String key, final int size) {
        conditions.add(conv -> {
            Object actual = valueOf(conv, key);
            return actual instanceof Collection && ((Collection<?>) actual).size() == size;
        });
        return this;
    }

    /** Conversations having all of these members (and maybe others). */
    public AVIMConversationQuery containsMembers(List<String> members) {
        return whereContainsAll("m", members);
    }

    /** Conversations of exactly these members. */
    public AVIMConversationQuery withMembers(final List<String> members) {
        conditions.add(conv -> new HashSet<>(conv.members).equals(new HashSet<>(members)));
        return this;
    }

    public AVIMConversationQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVIMConversationQuery setLimit(int limit) {
        return limit(limit);
    }

    public AVIMConversationQuery skip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVIMConversationQuery setSkip(int skip) {
        return skip(skip);
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final List<AVIMConversation> found = new ArrayList<>();
        InProcessCloud cloud = InProcessCloud.INSTANCE;
        synchronized (cloud) {
            List<InProcessCloud.Conv> matches = new ArrayList<>();
            for (InProcessCloud.Conv conv : cloud.conversations.values()) {
                boolean match = true;
                for (Condition condition : conditions) {
                    match = match && condition.test(conv);
                }
                if (match) {
                    matches.add(conv);
                }
            }
            Collections.sort(matches, (a, b) -> Long.compare(activity(b), activity(a)));
            int from = Math.min(Math.max(skip, 0), matches.size());
            int to = limit <= 0 ? matches.size() : Math.min(matches.size(), from + limit);
            for (InProcessCloud.Conv conv : matches.subList(from, to)) {
                found.add(client.conversationLocked(conv, true));
            }
        }
        if (callback != null) {
            cloud.post(() -> callback.done(found, null));
        }
    }

    private static long activity(InProcessCloud.Conv conv) {
        if (conv.lastMessage != null) {
            return conv.lastMessage.timestamp;
        }
        return conv.updatedAt == null ? 0 : conv.updatedAt.getTime();
    }

    private static Object valueOf(InProcessCloud.Conv conv, String key) {
        switch (key) {
            case "m":
                return conv.members;
            case "name":
                return conv.name;
            case "c":
                return conv.creator;
            case "tr":
                return conv.isTransient;
            case "objectId":
                return conv.id;
            default:
                return conv.attributes.get(AVIMConversation.plainKey(key));
        }
    }

    /** Equal values, numbers compared by value (1 equals 1L). */
    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
        }
        return actual == null ? expected == null : actual.equals(expected);
    }
}
