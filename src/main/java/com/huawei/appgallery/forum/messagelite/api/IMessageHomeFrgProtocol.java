/*
 * Declares the parameters a message-home fragment is opened with: an integer jump source and an
 * integer forum kind, each with a getter and a setter.
 */
package com.huawei.appgallery.forum.messagelite.api;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;

public interface IMessageHomeFrgProtocol extends IJGWTabProtocol {

    /**
     * 跳转来源
     */
    int getSourceType();
    /**
     * 设置跳转来源
     */
    void setSourceType(int type);
    /**
     * 论坛类型
     */
    int getKindId();
    /**
     * 设置论坛类型
     */
    void setKindId(int kindId);
}
