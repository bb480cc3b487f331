// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

/** One message, or null when there is none. Called on the main thread; the exception is null on success. */
public abstract class AVIMSingleMessageQueryCallback {
    public abstract void done(AVIMMessage message, AVIMException e);
}
