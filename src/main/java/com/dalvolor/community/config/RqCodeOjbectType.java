/*
 * Enumerates four object kinds with uppercase names and codes 1 to 4. getName(int) returns the
 * name whose code matches, or null otherwise. The codes match SpaceType's values for school,
 * class, site and user.
 */
package com.dalvolor.community.config;

public enum RqCodeOjbectType {
	
	RQ_CODE_OJBECT_TYPE_SCHOOL("SCHOOL", 1),
	
	RQ_CODE_OJBECT_TYPE_CLASS("CLASS", 2),
	
	RQ_CODE_OJBECT_TYPE_SITE("SITE", 3),
	
	RQ_CODE_OJBECT_TYPE_USER("USER", 4);

	private String name;

	private int value;

	private RqCodeOjbectType(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public static String getName(int value) {
		for (RqCodeOjbectType c : RqCodeOjbectType.values()) {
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
