// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

/** A handler of any message, e.g. the default handler of AVIMMessageManager. */
public abstract class AVIMMessageHandler extends MessageHandler<AVIMMessage> {
}
