// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

/**
 * Connection events of clients. With no network these never happen; the methods exist for
 * subclasses and do nothing by default.
 */
public abstract class AVIMClientEventHandler {
    public void onConnectionPaused(AVIMClient client) {
    }

    public void onConnectionResume(AVIMClient client) {
    }

    public void onClientOffline(AVIMClient client, int code) {
    }
}
