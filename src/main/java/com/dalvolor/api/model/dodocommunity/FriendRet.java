package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the signed-in user's friends (members).
 */
public class FriendRet implements Serializable {
    private List<FriendMember> members;

    public List<FriendMember> getMembers() {
        return members;
    }

    /**
     * A friend: user id and name.
     */
    public static class FriendMember implements Serializable {
        private String user_id;
        private String real_name;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
