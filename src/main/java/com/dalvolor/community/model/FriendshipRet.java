/*
 * Serializable wrapper holding a list of HadFriendshipRet entries, with plain accessors.
 */
package com.dalvolor.community.model;

import java.io.Serializable;
import java.util.List;

public class FriendshipRet implements Serializable{
    List<HadFriendshipRet> data;

    public List<HadFriendshipRet> getData() {
        return data;
    }

    public void setData(List<HadFriendshipRet> data) {
        this.data = data;
    }
}
