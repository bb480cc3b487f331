/*
 * Lists the sources a message option can come from, each with a string name and an int code from 0
 * to 4. getName(int) returns null when no code matches. toMsgFlowContent treats USER_MSG as the
 * only two-position source.
 */
package com.dalvolor.community.config;

/**
 * 消息选项_来源
 */
public enum MsgOptionFrom {

	MAIN_MSG("main_msg", 0),

	SCHOOL_MSG("school_msg", 1),

	CLASS_MSG("class_msg", 2),
	
	SITE_MSG("site_msg", 3),
	
	USER_MSG("user_msg", 4);

	private String name;

	private int value;

	private MsgOptionFrom(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (MsgOptionFrom c : MsgOptionFrom.values()) {
			if (c.getValue() == value)
				return c.name;
		}
		return null;
	}

	public String getName() {
		return this.name;
	}

	public int getValue() {
		return this.value;
	}

}
