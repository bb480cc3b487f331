package com.avoscloud.leanchatlib.utils;

/** Names of the intent extras the chat screens and the push receiver pass to each other. */
public class Constants {
	/** Extra: the id of the conversation a chat screen opens. */
	public static final String CONVERSATION_ID = "conversation_id";
	/** Extra: the user id of the member a one-to-one chat is opened with. */
	public static final String MEMBER_ID = "member_id";
	/** Extra: where a notification came from (the spelling is the callers'). */
	public static final String NOTOFICATION_TAG = "notification_tag";
	/** NOTOFICATION_TAG value of notifications of the community's push (not of a chat). */
	public static final String NOTIFICATION_DALVOLOR = "notification_dalvolor";
}
