/*
 * Holds no fields or methods, so only its class type carries meaning.
 */
package com.dalvolor.community.event;

public class RemarkAllEvent {
}
