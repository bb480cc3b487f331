package com.avoscloud.leanchatlib.model;

/**
 * The kind of a chat conversation: between two users (Single) or in a group (Group). The value is
 * what a conversation keeps in its "type" attribute.
 */
public enum ConversationType {
    Single(0), Group(1);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
