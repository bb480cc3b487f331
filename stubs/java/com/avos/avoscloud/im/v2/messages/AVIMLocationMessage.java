// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/** A location with a text (e.g. the address) and optional extra attributes. */
@AVIMMessageType(type = -5)
public class AVIMLocationMessage extends AVIMTypedMessage {
    @AVIMMessageField(name = "_lcloc")
    private AVGeoPoint location;
    @AVIMMessageField(name = "_lctext")
    private String text;
    @AVIMMessageField(name = "_lcattrs")
    private Map<String, Object> attrs;

    public AVGeoPoint getLocation() {
        return location;
    }

    public void setLocation(AVGeoPoint location) {
        this.location = location;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
