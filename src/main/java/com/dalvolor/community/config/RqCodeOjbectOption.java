/*
 * Enumerates two options, ADD with code 1 and LOGIN with code 2. getName(int) maps a code back to
 * its uppercase name and returns null for 0 or any unlisted code.
 */
package com.dalvolor.community.config;

public enum RqCodeOjbectOption {
	
	RQ_CODE_OJBECT_OPTION_ADD("ADD", 1),
	
	RQ_CODE_OJBECT_OPTION_LOGIN("LOGIN", 2);

	private String name;

	private int value;

	private RqCodeOjbectOption(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (RqCodeOjbectOption c : RqCodeOjbectOption.values()) {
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
