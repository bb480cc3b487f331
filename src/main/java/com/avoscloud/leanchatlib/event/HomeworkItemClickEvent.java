/*
 * Event object whose public message field is left for the poster to set.
 */
package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 作业消息点击
 */
public class HomeworkItemClickEvent {
  public AVIMMessage message;
}
