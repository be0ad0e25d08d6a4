/*
 * Declares a single action, sendEmail, whose sending logic implementations supply.
 */
package com.huawei.appmarket.service.email.adapter;

public interface EmailBaseAdapter {


    /**
     * 发送邮箱
     */
    void sendEmail();

}
