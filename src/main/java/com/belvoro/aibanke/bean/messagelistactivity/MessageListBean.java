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

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<MessageBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageBean> messageList) {
        this.messageList = messageList;
    }
}
