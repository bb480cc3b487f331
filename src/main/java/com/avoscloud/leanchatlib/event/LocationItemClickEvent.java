package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/** A location message of the chat was tapped: the screen shows the place on a map. */
public class LocationItemClickEvent {
  public AVIMMessage message;
}
