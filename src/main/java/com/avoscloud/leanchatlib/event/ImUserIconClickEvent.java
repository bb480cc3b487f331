/*
 * Event object with one public userId field, filled in by whoever posts it.
 */
package com.avoscloud.leanchatlib.event;

/**
 * 通知点击用户头像成功
 */
public class ImUserIconClickEvent {
  public String userId;
}
