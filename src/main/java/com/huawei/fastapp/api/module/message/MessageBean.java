/*
 * Plain holder for an outgoing text message's phone number, content and destination. Each value is
 * set and read through its own accessor and stays null until set.
 */
package com.huawei.fastapp.api.module.message;

/**
 * message selection data bean.
 *
 */
public class MessageBean {

    private String phoneNumber;
    private String content;
    private String destination;

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public String getDestination() {
        return this.destination;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }
}
