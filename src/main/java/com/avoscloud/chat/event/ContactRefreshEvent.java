/*
 * Marker event with no fields, so subscribers react to its type alone.
 */
package com.avoscloud.chat.event;

public class ContactRefreshEvent {
  public ContactRefreshEvent() {
  }
}
