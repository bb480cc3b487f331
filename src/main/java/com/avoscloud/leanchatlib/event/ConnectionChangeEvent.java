package com.avoscloud.leanchatlib.event;

/** The chat client got connected (isConnect) or lost its connection. */
public class ConnectionChangeEvent {
	public boolean isConnect;

	public ConnectionChangeEvent(boolean isConnect) {
		this.isConnect = isConnect;
	}
}
