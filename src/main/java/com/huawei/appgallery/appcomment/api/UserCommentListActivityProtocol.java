package com.huawei.appgallery.appcomment.api;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * Protocol of the user comment list page ("usercomment.activity").
 */
public class UserCommentListActivityProtocol implements Protocol {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {
        /**
         * Account whose comments are listed; empty means the signed-in user's own list.
         */
        private String accountId;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}
