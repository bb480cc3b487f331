package com.avoscloud.leanchatlib.event;

/** A chat message arrived: the lists that show conversations reload. */
public class ImTypeMessageEvent {
}
