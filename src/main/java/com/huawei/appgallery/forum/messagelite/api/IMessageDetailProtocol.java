/*
 * Carries one integer type for the message-detail page through a getter and setter.
 */
package com.huawei.appgallery.forum.messagelite.api;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;

public interface IMessageDetailProtocol extends IJGWTabProtocol {

    int getType();
    void setType(int type);
}
