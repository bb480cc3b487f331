package com.avoscloud.leanchatlib.event;

/** The input bar's location button was tapped: the screen lets the user pick a place to send. */
public class InputBottomBarLocationClickEvent extends InputBottomBarEvent {
  public InputBottomBarLocationClickEvent(int action, Object tag) {
    super(action, tag);
  }
}
