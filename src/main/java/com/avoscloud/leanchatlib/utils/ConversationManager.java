package com.avoscloud.leanchatlib.utils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.model.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in user's recent conversations: finds the conversations the user is a member of
 * through the chat client and keeps the ones the user removed from the list out of it.
 */
public class ConversationManager {
	private static ConversationManager instance;
	private final Set<String> deleted = new HashSet<>();

	public static synchronized ConversationManager getInstance() {
		if (instance == null) {
			instance = new ConversationManager();
		}
		return instance;
	}

	/** Answers the user's conversations as rooms, the most recently active first. */
	public void findAndCacheRooms(final Room.MultiRoomsCallback callback) {
		final String selfId = ChatManager.getInstance().getSelfId();
		if (selfId == null) {
			callback.done(new ArrayList<Room>(), new AVException(AVException.CONNECTION_FAILED, "chat client not open"));
			return;
		}
		AVIMClient client = ChatManager.getInstance().getImClient();
		client.getQuery().containsMembers(Collections.singletonList(selfId)).limit(1000)
				.findInBackground(new AVIMConversationQueryCallback() {
					@Override
					public void done(List<AVIMConversation> conversations, AVIMException e) {
						List<Room> rooms = new ArrayList<>();
						if (conversations != null) {
							for (AVIMConversation conversation : conversations) {
								if (!deleted.contains(conversation.getConversationId())) {
									rooms.add(new Room(conversation));
								}
							}
						}
						callback.done(rooms, e == null ? null : new AVException(e.getMessage(), e));
					}
				});
	}

	/** Takes the conversation off the recent list. */
	public void deleteRoom(String conversationId) {
		deleted.add(conversationId);
	}
}
