package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.model.ConversationType;

import java.util.List;

/** Reads what kind of chat a conversation is from its "type" attribute, and who the other one is. */
public class ConversationHelper {
	public static final String TYPE_KEY = "type";

	/** A conversation that exists and has members. */
	public static boolean isValidConversation(AVIMConversation conversation) {
		return conversation != null && conversation.getMembers() != null
				&& !conversation.getMembers().isEmpty();
	}

	/** Group when the "type" attribute says so, else a chat between two users. */
	public static ConversationType typeOfConversation(AVIMConversation conversation) {
		Object type = conversation == null ? null : conversation.getAttribute(TYPE_KEY);
		if (type instanceof Number && ((Number) type).intValue() == ConversationType.Group.getValue()) {
			return ConversationType.Group;
		}
		return ConversationType.Single;
	}

	/** The member of a two-user chat who is not the signed-in user (the first member if all are). */
	public static String otherIdOfConversation(AVIMConversation conversation) {
		List<String> members = conversation.getMembers();
		String selfId = ChatManager.getInstance().getSelfId();
		for (String member : members) {
			if (!member.equals(selfId)) {
				return member;
			}
		}
		return members.isEmpty() ? "" : members.get(0);
	}
}
