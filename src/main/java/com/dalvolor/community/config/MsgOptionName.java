/*
 * Names the comment and like options with string names and codes 0 and 1. getName(int) scans the
 * constants linearly and returns null for any other code.
 */
package com.dalvolor.community.config;

/**
 * 消息选项_名称
 */
public enum MsgOptionName {

	MSG_OPTION_COMMENT("communt", 0),

	MSG_OPTION_LIKE("like", 1);

	private String name;

	private int value;

	private MsgOptionName(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (MsgOptionName c : MsgOptionName.values()) {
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
