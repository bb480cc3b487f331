// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

/** Result of opening or closing a client. Called on the main thread; the exception is null on success. */
public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
