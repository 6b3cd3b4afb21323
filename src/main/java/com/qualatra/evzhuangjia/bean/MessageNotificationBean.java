/*
 * Holds one notification's content and time text, both fixed at construction because the fields
 * are final and there are no setters.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 一条通知：内容与时间
 */
public class MessageNotificationBean {
    private final String content;
    private final String time;

    public MessageNotificationBean(String content, String time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
