// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

/**
 * A message whose content is JSON made from its {@link AVIMMessageField} fields plus "_lctype",
 * the type number from the class's {@link AVIMMessageType} (or setMessageType). setContent(json)
 * fills those fields back in.
 */
public class AVIMTypedMessage extends AVIMMessage {
    private int messageType;

    public AVIMTypedMessage() {
        messageType = MessageCodec.declaredType(getClass());
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public String getContent() {
        return MessageCodec.encode(this);
    }

    @Override
    public void setContent(String content) {
        MessageCodec.fill(this, content);
    }

    String rawContent() {
        return content;
    }

    void setRawContent(String content) {
        this.content = content;
    }
}
