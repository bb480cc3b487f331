/*
 * Enumerates four user types, where each constant's name is its code written as a string, so
 * getName(3) returns "3". Any code outside 1 to 4 yields null.
 */
package com.dalvolor.community.config;

/**
 * 用户类型
 */
public enum UserType {

	STUDENT("1", 1),

	TEACHER("2", 2),

	PARENT("3", 3),

	EDUCATORS("4", 4);

	private String name;

	private int value;

	private UserType(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (UserType c : UserType.values()) {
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
