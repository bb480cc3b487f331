/*
 * Checked exception that carries only a detail message, passed unchanged to Exception.
 */
package com.avoscloud.chat.util;

public class AccessTokenException extends Exception {
  public AccessTokenException(String detailMessage) {
    super(detailMessage);
  }
}
