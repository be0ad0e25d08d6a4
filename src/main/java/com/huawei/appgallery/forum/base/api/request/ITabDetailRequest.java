/*
 * Accessors for a paged tab-detail request's directory, page number and max id.
 */
package com.huawei.appgallery.forum.base.api.request;

public interface ITabDetailRequest {
    int DEFAULT_PAGENUM = 1;

    void setDirectory_(String directory);

    int getReqPageNum_();

    void setReqPageNum_(int reqPageNum);

    void setMaxId_(String maxId);
}
