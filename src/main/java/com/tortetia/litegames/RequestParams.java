/*
 * Declares accessors for a server request's URI, request and cache IDs, page number, preload flag,
 * service type and RequestBean request type; createRequestId stands apart from getRequestId and
 * setRequestId.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;

public interface RequestParams {
    String getUri();

    boolean isPreLoad();

    String getRequestId();

    String createRequestId();

    void setServiceType(int serviceType);

    void setaId(String aId);

    String getCacheID();

    void setCacheID(String cacheId);

    void setUri(String uri);

    void setPageNum(int pageNum);

    int getReqPageNum();

    void setPreLoad(boolean preLoad);

    void setRequestId(String requestId);

    void setRequestType(RequestBean.RequestType requestType);
}
