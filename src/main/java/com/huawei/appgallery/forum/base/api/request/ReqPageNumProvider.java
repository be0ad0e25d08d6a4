/*
 * Lets callers read the requested page number without knowing the concrete request type;
 * JGWTabDetailRequest implements it.
 */
package com.huawei.appgallery.forum.base.api.request;

public interface ReqPageNumProvider {
    int getReqPageNum_();
}
