// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud;

/** The signed-in LeanCloud user of this process, if any; logOut() forgets it. */
public class AVUser {
    private static AVUser currentUser;

    private String objectId;
    private String username;

    public static synchronized AVUser getCurrentUser() {
        return currentUser;
    }

    public static synchronized void changeCurrentUser(AVUser user, boolean save) {
        currentUser = user;
    }

    public static synchronized void logOut() {
        currentUser = null;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
