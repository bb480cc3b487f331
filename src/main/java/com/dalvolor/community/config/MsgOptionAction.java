/*
 * Pairs each message option action with a string name and an int code. getName(int) scans values()
 * for a matching code and returns null for any code other than 0 or 1.
 */
package com.dalvolor.community.config;

public enum MsgOptionAction {

	MSG_ADD("add", 0),

	MSG_SUBTRACT("subtract", 1);

	// 消息选项动作
	private String name;

	private int value;

	private MsgOptionAction(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (MsgOptionAction c : MsgOptionAction.values()) {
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
