/*
 * Empty marker with only a no-argument constructor; its class alone carries meaning.
 */
package com.dalvolor.community.event;

public class RefreshQuestionListEvent {
    public RefreshQuestionListEvent() {
    }
}
