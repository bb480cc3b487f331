package com.dalvolor.community.config;

/**
 * Which spaces a message-flow request reads from (its "target" parameter); the home feed reads
 * from all of the user's spaces.
 */
public enum MessageFlowTarget {

	MSG_TARGET_ALL("all", 0);

	private String name;

	private int value;

	private MessageFlowTarget(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
