// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The one in-memory "cloud" of the process: every conversation with its members, attributes and
 * stored messages, and every client instance. All of this state (including the clients' open flags
 * and conversation objects) is guarded by the monitor of {@link #INSTANCE}; callbacks and
 * deliveries are posted to the main thread, outside that lock.
 */
final class InProcessCloud {
    static final InProcessCloud INSTANCE = new InProcessCloud();

    /** A conversation as the cloud keeps it. */
    static final class Conv {
        final String id;
        String name;
        String creator;
        boolean isTransient;
        final List<String> members = new ArrayList<>();
        final Map<String, Object> attributes = new HashMap<>();
        final Set<String> muted = new HashSet<>();
        final List<Msg> messages = new ArrayList<>();
        Msg lastMessage;
        Date createdAt;
        Date updatedAt;

        Conv(String id) {
            this.id = id;
        }
    }

    /** A stored message: its content as sent and the class it was sent as. */
    static final class Msg {
        String id;
        String conversationId;
        String from;
        long timestamp;
        String content;
        Class<? extends AVIMMessage> type;
    }

    final Map<String, Conv> conversations = new LinkedHashMap<>();
    final Map<String, AVIMClient> clients = new HashMap<>();
    private final Random random = new Random();
    private long lastTimestamp;
    private Handler mainHandler;

    private InProcessCloud() {
    }

    /** Milliseconds, strictly increasing across the process so message paging is unambiguous. */
    long nextTimestamp() {
        synchronized (this) {
            lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
            return lastTimestamp;
        }
    }

    String newId(int length) {
        StringBuilder id = new StringBuilder(length);
        synchronized (this) {
            for (int i = 0; i < length; i++) {
                id.append("0123456789abcdef".charAt(random.nextInt(16)));
            }
        }
        return id.toString();
    }

    void post(Runnable task) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }
}
