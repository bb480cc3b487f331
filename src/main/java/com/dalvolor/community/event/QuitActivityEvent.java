package com.dalvolor.community.event;

/**
 * 退出Activity 事件
 */
public class QuitActivityEvent {
}
