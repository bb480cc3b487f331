/*
 * Event object carrying the member id of a clicked contact entry.
 */
package com.avoscloud.chat.event;

public class ContactItemClickEvent {
  /* 选中的具体对象 */
  public String memberId;
  
  public ContactItemClickEvent(String memberId) {
    this.memberId = memberId;
  }
  
}
