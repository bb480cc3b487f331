// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

/**
 * A message with free-form string content. Sending fills in the conversation, sender, id and
 * timestamp; messages handed out by deliveries and queries are fresh copies of the stored one.
 */
public class AVIMMessage {
    public enum AVIMMessageStatus {
        AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent,
        AVIMMessageStatusReceipt, AVIMMessageStatusFailed
    }

    public enum AVIMMessageIOType {
        AVIMMessageIOTypeIn, AVIMMessageIOTypeOut
    }

    protected String content;
    private String conversationId;
    private String from;
    private String messageId;
    private long timestamp;
    private long receiptTimestamp;
    private AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;
    private AVIMMessageIOType ioType = AVIMMessageIOType.AVIMMessageIOTypeOut;

    public AVIMMessage() {
    }

    public AVIMMessage(String conversationId, String from) {
        this.conversationId = conversationId;
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    public void setMessageStatus(AVIMMessageStatus status) {
        this.status = status;
    }

    public AVIMMessageIOType getMessageIOType() {
        return ioType;
    }

    public void setMessageIOType(AVIMMessageIOType ioType) {
        this.ioType = ioType;
    }
}
