/*
 * Empty marker with only a no-argument constructor; its class alone carries meaning.
 */
package com.dalvolor.community.event;

/**
 * 刷新消息流数据
 */
public class RefreshMsgFlowEvent {
    public RefreshMsgFlowEvent() {
    }
}
