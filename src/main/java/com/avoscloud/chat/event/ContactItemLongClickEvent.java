/*
 * Event object carrying the member id of a long-pressed contact entry.
 */
package com.avoscloud.chat.event;

public class ContactItemLongClickEvent {
  
  public String memberId;
  public ContactItemLongClickEvent(String memberId){
    this.memberId = memberId;
  }
}
