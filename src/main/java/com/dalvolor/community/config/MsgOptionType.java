/*
 * Codes the minus and add operations on a post as 0 and 1. getName(int) returns "minus" or "add"
 * for those codes and null otherwise. The order is the reverse of MsgOptionAction, where add is 0.
 */
package com.dalvolor.community.config;

/**
 * 操作帖子选项 例：加，减
 */
public enum MsgOptionType {

	MSG_OPTION_MINUS("minus", 0),

	MSG_OPTION_ADD("add", 1);

	private String name;

	private int value;

	private MsgOptionType(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (MsgOptionType c : MsgOptionType.values()) {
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
