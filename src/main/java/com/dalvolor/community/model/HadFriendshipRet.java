/*
 * Holds a friend request's sender, receiver and status. Equality and the hash use only the two
 * ids, so status plays no part in them.
 */
package com.dalvolor.community.model;

import java.io.Serializable;

/** A friend request this user sent: from whom, to whom and its state. */
public class HadFriendshipRet implements Serializable {
	private String user_id;
	private String friend_id;
	private String status;

	public HadFriendshipRet(String user_id, String friend_id, String status) {
		this.user_id = user_id;
		this.friend_id = friend_id;
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HadFriendshipRet)) {
			return false;
		}
		HadFriendshipRet other = (HadFriendshipRet) o;
		// String.valueOf turns a null id into the text "null", so two null ids compare equal.
		return String.valueOf(user_id).equals(String.valueOf(other.user_id))
				&& String.valueOf(friend_id).equals(String.valueOf(other.friend_id));
	}

	@Override
	public int hashCode() {
		return String.valueOf(user_id).hashCode() * 31 + String.valueOf(friend_id).hashCode();
	}
}
