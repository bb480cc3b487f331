package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.event.ConnectionChangeEvent;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.utils.AVIMHomeWorkMessage;
import com.avoscloud.leanchatlib.utils.AVIMImpressionMessage;

import de.greenrobot.event.EventBus;

/**
 * Holds the chat client of the signed-in user: opens it with the user's id and closes it. The
 * messages that come to that client are posted as ImTypeMessageEvent, its connection changes as
 * ConnectionChangeEvent.
 */
public class ChatManager {
	private static ChatManager instance;
	private AVIMClient imClient;
	private String selfId;
	private boolean handlersSet;

	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public void openClient(String userId, final AVIMClientCallback callback) {
		setHandlers();
		selfId = userId;
		imClient = AVIMClient.getInstance(userId);
		imClient.open(callback);
	}

	public void closeWithCallback(final AVIMClientCallback callback) {
		if (imClient == null) {
			callback.done(null, null);
			return;
		}
		imClient.close(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient client, AVIMException e) {
				imClient = null;
				selfId = null;
				callback.done(client, e);
			}
		});
	}

	public AVIMClient getImClient() {
		return imClient;
	}

	public String getSelfId() {
		return selfId;
	}

	/** Registers the chat's own message types and the handlers, once. */
	private void setHandlers() {
		if (handlersSet) {
			return;
		}
		handlersSet = true;
		AVIMMessageManager.registerAVIMMessageType(AVIMHomeWorkMessage.class);
		AVIMMessageManager.registerAVIMMessageType(AVIMImpressionMessage.class);
		AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new AVIMTypedMessageHandler<AVIMTypedMessage>() {
			@Override
			public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
				// Other clients of the process (another user's) are not this user's chat.
				if (client.getClientId().equals(selfId)) {
					EventBus.getDefault().post(new ImTypeMessageEvent(message, conversation));
				}
			}
		});
		AVIMClient.setClientEventHandler(new AVIMClientEventHandler() {
			@Override
			public void onConnectionPaused(AVIMClient client) {
				EventBus.getDefault().post(new ConnectionChangeEvent(false));
			}

			@Override
			public void onConnectionResume(AVIMClient client) {
				EventBus.getDefault().post(new ConnectionChangeEvent(true));
			}
		});
	}
}
