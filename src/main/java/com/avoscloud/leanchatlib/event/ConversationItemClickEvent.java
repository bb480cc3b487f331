package com.avoscloud.leanchatlib.event;

/** A row of the recent conversations list was tapped: open that conversation. */
public class ConversationItemClickEvent {
	public String conversationId;

	public ConversationItemClickEvent(String conversationId) {
		this.conversationId = conversationId;
	}
}
