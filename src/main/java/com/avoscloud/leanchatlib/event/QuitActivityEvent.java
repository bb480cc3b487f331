package com.avoscloud.leanchatlib.event;

/**
 * QuitActivityEvent 类说明--- 退出所有Activity
 *
 */
public class QuitActivityEvent {
  /**
   * Carries no data; receiving the event is the whole signal.
   */
  public QuitActivityEvent(){
  }
}
