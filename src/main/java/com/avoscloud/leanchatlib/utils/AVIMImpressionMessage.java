package com.avoscloud.leanchatlib.utils;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/**
 * A student evaluation (a medal) sent in a class chat (message type 11): text is the teacher's
 * words, attrs hold the evaluation's "id", the medal's name ("title") and its "icon".
 */
@AVIMMessageType(type = 11)
public class AVIMImpressionMessage extends AVIMTypedMessage {
  @AVIMMessageField(name = "_lctext")
  private String text;
  @AVIMMessageField(name = "_lcattrs")
  private Map<String, Object> attrs;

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
