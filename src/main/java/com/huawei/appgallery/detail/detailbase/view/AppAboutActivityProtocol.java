/*
 * Launch protocol for AppAboutActivity, carrying a Request whose only field is the URI of the page
 * to show. A request must be set, because the activity finishes itself when the protocol or its
 * request is null.
 */
package com.huawei.appgallery.detail.detailbase.view;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

public class AppAboutActivityProtocol implements Protocol {
    public AppAboutActivityProtocol() {
    }

    public Request getRequest() {
        return this.request;
    }

    public void setRequest(final Request request) {
        this.request = request;
    }

    private Request request;

    public AppAboutActivityProtocol(final Request request) {
        setRequest(request);
    }

    public static class Request implements Protocol.Request {
        public String getUri() {
            return this.uri;
        }

        public void setUri(final String uri) {
            this.uri = uri;
        }

        private String uri;
    }
}
