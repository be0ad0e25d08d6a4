/*
 * Implements RequestDescriptor with a key, returned as the api name, and a page number, both fixed
 * at construction. The request id, load mode and payload stay null until their setters run, unlike
 * DataRequest, whose mode starts as REQUEST_SERVER.
 */
package com.huawei.page;

import com.tortetia.litegames.BaseRequest2;
import com.tortetia.litegames.RequestDescriptor;

public class PageRequest implements RequestDescriptor {

    private String requestId;
    private BaseRequest2.RequestMode loadType;
    private Object data;
    private String dataId;
    private int pageNum;

    public PageRequest(String key, int pageNum) {
        this.dataId = key;
        this.pageNum = pageNum;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public Object getPayload() {
        return data;
    }

    @Override
    public BaseRequest2.RequestMode getLoadType() {
        return loadType;
    }

    @Override
    public String getApiName() {
        return dataId;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    public void setLoadType(BaseRequest2.RequestMode mode) {
        loadType = mode;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setRequestId(String id) {
        this.requestId = id;
    }

}
