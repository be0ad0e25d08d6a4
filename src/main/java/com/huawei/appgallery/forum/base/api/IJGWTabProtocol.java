/*
 * Describes the data carried into a forum tab. The uri and domain id are settable, while the mode,
 * the observer-account flag and the delayed-loading flag are read-only.
 */
package com.huawei.appgallery.forum.base.api;

import com.huawei.hmf.services.ui.PojoObject;

public interface IJGWTabProtocol extends PojoObject {
    /**
     *  跳转版块对应的uri。
     */
    String getUri();
    void setUri(String uri);

    /**
     *  版块ID。
     */
    String getDomainId();
    void setDomainId(String domainId);

    /**
     *  版块的模式。
     */
    String getMode();

    boolean getNoObserverAccount();

    /**
     * 是否延迟Loading图显示,true表示延迟
     */
    boolean getIsDelayShowLoading();
}
