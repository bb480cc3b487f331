/*
 * Empty marker with only a no-argument constructor; its class alone carries meaning.
 */
package com.dalvolor.community.event;

/**
 * 用于刷新私信列表的事件
 */
public class RefreshLetterListEvent {
    public RefreshLetterListEvent() {
    }
}
