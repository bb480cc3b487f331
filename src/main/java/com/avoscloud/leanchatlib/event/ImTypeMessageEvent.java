package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A chat message came to the signed-in user in a conversation: the open chat of that conversation
 * shows it, and the lists of conversations reload.
 */
public class ImTypeMessageEvent {
  public AVIMTypedMessage message;
  public AVIMConversation conversation;

  public ImTypeMessageEvent(AVIMTypedMessage message, AVIMConversation conversation) {
    this.message = message;
    this.conversation = conversation;
  }
}
