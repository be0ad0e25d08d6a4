/*
 * Holds a page URI with its fastjson JSONObject parameters; both start null and the accessors
 * share the same JSONObject instance.
 */
package com.huawei.fastapp.ascf;

import com.alibaba.fastjson.JSONObject;

public class AtomicServicePageInfo {
    private JSONObject pageParam;

    private String pageUri;

    public JSONObject getPageParam() {
        return pageParam;
    }

    public String getPageUri() {
        return pageUri;
    }

    public void setPageParam(JSONObject pageParam) {
        this.pageParam = pageParam;
    }

    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }
}
