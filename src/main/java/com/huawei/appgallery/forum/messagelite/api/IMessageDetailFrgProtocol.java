/*
 * Declares the single parameter of a message-detail fragment, an integer detail type, read and
 * written through a getter and setter pair.
 */
package com.huawei.appgallery.forum.messagelite.api;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;

public interface IMessageDetailFrgProtocol extends IJGWTabProtocol {

    /**
     * 通知详情类型
     */
    int getDetailType();

    /**
     * 设置通知详情类型
     * @see IMessageDetailFrgProtocol#getDetailType()
     */
    void setDetailType(int type);

}
