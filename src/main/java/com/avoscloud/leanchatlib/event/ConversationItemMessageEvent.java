/*
 * Event object carrying one conversation id, stored directly from the constructor argument named
 * receiptId.
 */
package com.avoscloud.leanchatlib.event;

/**
 * ConversationItemMessage 类说明---最近对话列表最新一条消息更新
 *
 */
public class ConversationItemMessageEvent {
  public String conversationId;
  public ConversationItemMessageEvent(String receiptId){
    conversationId=receiptId;
  }
}
