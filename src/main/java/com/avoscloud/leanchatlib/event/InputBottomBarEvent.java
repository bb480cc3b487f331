package com.avoscloud.leanchatlib.event;

/**
 * An action of the chat input bar. eventAction says which (0 picture, 1 camera, 2 location, 3
 * text, 4 voice, 5 homework, 6 evaluation); tag is the bar's tag, the id of the conversation it
 * writes to, so that only that conversation's screen acts on it.
 */
public class InputBottomBarEvent {
  public int eventAction;
  public Object tag;

  public InputBottomBarEvent(int eventAction, Object tag) {
    this.eventAction = eventAction;
    this.tag = tag;
  }
}
