/*
 * Builds a PageRequest for a page type and URI that loads from the server by default, with the
 * request id "type#uri"; for example, type 3 and uri "a/b" give "3#a/b".
 */
package com.tortetia.litegames;

import com.huawei.page.PageRequest;

public class PageRequestFactory {
    private int type;

    private String uri;

    private BaseRequest2.RequestMode requestType = BaseRequest2.RequestMode.REQUEST_SERVER;

    private Object extra;

    public PageRequestFactory(int type, String uri) {
        this.type = type;
        this.uri = uri;
    }

    private String getKey() {
        return type + "#" + uri;
    }

    public RequestDescriptor buildRequest() {
        PageRequest request = new PageRequest(uri, type);
        request.setLoadType(requestType);
        request.setData(extra);
        request.setRequestId(getKey());
        return request;
    }
}
