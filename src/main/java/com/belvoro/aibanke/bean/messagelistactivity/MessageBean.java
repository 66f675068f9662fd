/*
 * One row of the message list. setIs_read is the only setter, so read state is the one value the
 * client can change after parsing.
 */
package com.belvoro.aibanke.bean.messagelistactivity;

/**
 * One message. create_time is epoch milliseconds; is_read reads false until set.
 */
public class MessageBean {
    private String messageId;
    private String title;
    private String image;
    private long create_time;
    private boolean is_read;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Named is_read rather than isIs_read, matching the field.
     */
    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
