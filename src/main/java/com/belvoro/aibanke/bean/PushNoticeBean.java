/*
 * Parsed from a push's extra data with no setters; a missing type reads 0, the same as type 0.
 */
package com.belvoro.aibanke.bean;

/**
 * Push extras: type 0-5 says what happened and messageId carries the order number, null until set.
 */
public class PushNoticeBean {
    private int type;
    private String messageId;//订单号

    public int getType() {
        return type;
    }

    public String getMessageId() {
        return messageId;
    }
}
