package com.fy.art.bean;

/** One message of the messages tab; createTime in epoch milliseconds, isRead 1 read or 2 unread. */
public class MessageBean {
    private String title;
    private String body;
    private long createTime;
    private int isRead;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }
}
