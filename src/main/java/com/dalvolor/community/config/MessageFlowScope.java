package com.dalvolor.community.config;

/**
 * Whose messages a message-flow request asks for (its "scope" parameter); the home feed asks for
 * all of them.
 */
public enum MessageFlowScope {

	MSG_SCOPE_ALL("all", 0);

	private String name;

	private int value;

	private MessageFlowScope(String name, int value) {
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
