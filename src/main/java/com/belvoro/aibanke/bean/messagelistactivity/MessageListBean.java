/*
 * One page of the message list reply. totalPage reads 0 when missing, and messageList is null
 * rather than empty when its key is absent.
 */
package com.belvoro.aibanke.bean.messagelistactivity;

import java.util.List;

/**
 * One page of messages; url is the detail-page prefix that a messageId completes.
 */
public class MessageListBean {
    private String url;
    private int totalPage;
    private List<MessageBean> messageList;

    public String getUrl() {
        return url;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<MessageBean> getMessageList() {
        return messageList;
    }
}
