package com.dalvolor.community.event;

/**
 * DESC 更新私信数目 事件
 */
public class RefreshLetterNumEvent {
}
