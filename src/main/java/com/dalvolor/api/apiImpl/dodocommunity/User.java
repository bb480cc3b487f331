/*
 * Declares a type with no state whose only member is an empty no-argument constructor.
 */
package com.dalvolor.api.apiImpl.dodocommunity;

public class User {

	public User() {
		
	}
}
