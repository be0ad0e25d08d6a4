/*
 * Builds a page DataRequest for a URL and returns it as a BaseRequest2. No field has a setter, so
 * the load type is always REQUEST_SERVER and the extra data is always null.
 */
package com.tortetia.litegames;

import com.huawei.page.DataRequest;

public class PageRequestBuilder {
    private BaseRequest2.RequestMode requestMode = BaseRequest2.RequestMode.REQUEST_SERVER;
    private Object extra;
    private String url;

    public PageRequestBuilder(String url) {
        this.url = url;
    }

    /**
     * The DataRequest is returned as a BaseRequest2.
     */
    public BaseRequest2 build() {
        DataRequest request = new DataRequest(url);
        request.setLoadType(requestMode);
        request.setData(extra);
        return request;
    }
}
