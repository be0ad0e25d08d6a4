/*
 * Protocol wrapper carrying one Request; getRequest returns null until setRequest is called. The
 * Request holds the reply-page parameters, and isFromComment starts out false.
 */
package com.huawei.appgallery.appcomment.api;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * 评论回复页面protocol
 */
public class CommentReplyActivityProtocol implements Protocol {
    private Request     request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public static class Request implements Protocol.Request {
        private int liked;
        private String commentId;
        private String detailAppID;
        private String userName;
        private String replyId;
        private int dissed;
        private int position;
        private boolean isFromComment = false;
    }
}
