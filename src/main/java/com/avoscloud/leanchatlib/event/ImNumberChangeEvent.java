/*
 * Event object with no fields; its type alone is the signal.
 */
package com.avoscloud.leanchatlib.event;

/**
 * 最近对话列表报名信息人数变化
 *
 */
public class ImNumberChangeEvent {
  public ImNumberChangeEvent(){
  }
}
