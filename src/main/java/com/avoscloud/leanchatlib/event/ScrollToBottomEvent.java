package com.avoscloud.leanchatlib.event;

/** Asks the screen that shows a list to scroll it to its last item. */
public class ScrollToBottomEvent {
}
