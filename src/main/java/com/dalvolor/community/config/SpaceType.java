/*
 * Enumerates space kinds with lowercase names and int codes. The codes run 1 to 5 and then jump to
 * 10 for SITE_CLOUM_DISCUSS, so getName(int) returns null for 0, for 6 to 9 and for anything above
 * 10.
 */
package com.dalvolor.community.config;

/**
 * 消息选项_空间类型
 */
public enum SpaceType {

	SCHOOL_SPACE("school", 1),

	CLASS_SPACE("class", 2),

	SITE_SPACE("site", 3),

	USER_SAPCE("user", 4),

	PERSONAL_SAPCE("personal", 5),
	
	SITE_CLOUM_DISCUSS("site_cloum_discuss",10);

	private String name;

	private int value;

	private SpaceType(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (SpaceType c : SpaceType.values()) {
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
