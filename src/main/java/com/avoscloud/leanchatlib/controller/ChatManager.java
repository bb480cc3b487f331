package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/** Holds the chat client of the signed-in user: opens it with the user's id and closes it. */
public class ChatManager {
	private static ChatManager instance;
	private AVIMClient imClient;
	private String selfId;

	public static synchronized ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	public void openClient(String userId, final AVIMClientCallback callback) {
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
}
