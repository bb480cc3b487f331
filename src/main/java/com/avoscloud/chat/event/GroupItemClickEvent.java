/*
 * Event object carrying the conversation id of a clicked group entry.
 */
package com.avoscloud.chat.event;

public class GroupItemClickEvent {
  public String conversationId;
  public GroupItemClickEvent(String conversationId){
    this.conversationId = conversationId;
  }
}
