// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud;

/** Called on the main thread when a push was sent; the exception is null on success. */
public abstract class SendCallback {
    public abstract void done(AVException e);
}
