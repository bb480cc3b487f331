/*
 * Empty marker with only a no-argument constructor; its class alone carries meaning.
 */
package com.dalvolor.community.event;

/**
 * 刷新回答列表
 */
public class RefreshAnswerListEvent {
    public RefreshAnswerListEvent() {
    }
}
