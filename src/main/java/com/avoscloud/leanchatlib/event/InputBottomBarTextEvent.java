package com.avoscloud.leanchatlib.event;

/** The input bar asks to send sendContent, the text the user wrote (emotion codes included). */
public class InputBottomBarTextEvent extends InputBottomBarEvent {
  public String sendContent;

  public InputBottomBarTextEvent(int action, String content, Object tag) {
    super(action, tag);
    sendContent = content;
  }
}
