// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Where the handlers of incoming messages and conversation events are registered. A message goes
 * to the handlers registered for its class and its superclasses; when there are none, to the
 * default handler.
 */
public class AVIMMessageManager {
    private static final Map<Class<?>, Set<MessageHandler<?>>> handlers = new HashMap<>();
    private static final Map<Integer, Class<? extends AVIMTypedMessage>> messageTypes = new HashMap<>();
    private static MessageHandler<?> defaultHandler;
    private static AVIMConversationEventHandler conversationEventHandler;

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> cls, MessageHandler<?> handler) {
        Set<MessageHandler<?>> set = handlers.get(cls);
        if (set == null) {
            set = new LinkedHashSet<>();
            handlers.put(cls, set);
        }
        set.add(handler);
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> cls, MessageHandler<?> handler) {
        Set<MessageHandler<?>> set = handlers.get(cls);
        if (set != null) {
            set.remove(handler);
        }
    }

    /** Records a custom typed message class under its {@link AVIMMessageType} number. */
    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> cls) {
        messageTypes.put(MessageCodec.declaredType(cls), cls);
    }

    public static synchronized void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    public static synchronized AVIMConversationEventHandler getConversationEventHandler() {
        return conversationEventHandler;
    }

    static synchronized Class<? extends AVIMTypedMessage> registeredType(int type) {
        return messageTypes.get(type);
    }

    private static synchronized List<MessageHandler<?>> handlersFor(AVIMMessage message) {
        List<MessageHandler<?>> found = new ArrayList<>();
        for (Class<?> c = message.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Set<MessageHandler<?>> set = handlers.get(c);
            if (set != null) {
                found.addAll(set);
            }
        }
        if (found.isEmpty() && defaultHandler != null) {
            found.add(defaultHandler);
        }
        return found;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatchMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (MessageHandler handler : handlersFor(message)) {
            handler.onMessage(message, conversation, client);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatchReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (MessageHandler handler : handlersFor(message)) {
            handler.onMessageReceipt(message, conversation, client);
        }
    }
}
