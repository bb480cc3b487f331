// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import java.util.List;

/**
 * Member changes of conversations, told on the main thread to the open clients concerned (not to
 * the client that made the change). The methods do nothing by default.
 */
public abstract class AVIMConversationEventHandler {
    /** Others left or were kicked; kickedBy is the client that removed them (or who left). */
    public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
    }

    /** Others were added by invitedBy. */
    public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
    }

    /** This client was removed by kickedBy. */
    public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
    }

    /** This client was added by operator. */
    public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
    }
}
