/*
 * Empty marker with only a no-argument constructor; its class alone carries meaning.
 */
package com.dalvolor.community.event;

/**
 * 刷新作业列表
 */
public class RefreshHomeworkListEvent {
    public RefreshHomeworkListEvent() {
    }
}
