/*
 * Event object holding one conversation id, copied from the constructor argument.
 */
package com.avoscloud.leanchatlib.event;

public class ConversationItemDeleteEvent {
  public String conversationId;
  public ConversationItemDeleteEvent(String receiptId){
    conversationId=receiptId;
  }
}
