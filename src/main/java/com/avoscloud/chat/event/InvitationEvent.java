/*
 * Marker event with no fields, so only its type carries any meaning.
 */
package com.avoscloud.chat.event;

public class InvitationEvent {
  public InvitationEvent() {
  }
}
