/*
 * Event object whose public message field is left for the poster to set.
 */
package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 印象点击
 */
public class ImpressionItemClickEvent {
  public AVIMMessage message;
}
