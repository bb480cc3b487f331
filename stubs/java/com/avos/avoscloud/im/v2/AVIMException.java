// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

/** An error of an IM operation; getCode() gives its code (see AVException's constants). */
public class AVIMException extends AVException {
    public AVIMException(int code, String message) {
        super(code, message);
    }

    public AVIMException(String message) {
        super(OTHER_CAUSE, message);
    }

    public AVIMException(Throwable cause) {
        super(cause);
    }
}
