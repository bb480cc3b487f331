// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

/** Receives messages (and receipts of sent ones) on the main thread; both do nothing by default. */
public abstract class MessageHandler<T extends AVIMMessage> {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
