package com.avoscloud.leanchatlib.utils;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

/**
 * A homework card sent in a class chat (message type 10): text is the homework's title, attrs
 * hold its "id", the card "title" and "subject_id"/"subject_name".
 */
@AVIMMessageType(type = 10)
public class AVIMHomeWorkMessage extends AVIMTypedMessage {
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
