/*
 * Second-level reply request: a post comment that also names the user being replied to by their
 * in-circle UID, marked as privacy-level data. It inherits the gateway method, post ID and content
 * from ReplyRequest.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class ReplyToUserRequest extends ReplyRequest {

    /** 二级回复功能被回复用户的圈子内uid*/
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String toUid_;

    public ReplyToUserRequest(String uri, DomainType callback) {
        super(uri, callback);
    }

    public String getToUid_() {
        return toUid_;
    }

    public void setToUid_(String toUid_) {
        this.toUid_ = toUid_;
    }

    /**
     * This is a separate builder rather than an extension of ReplyRequest.Builder2, so it repeats
     * the URI, domain, post ID and content fields.
     */
    public static class Builder2{
        private String uri;
        private DomainType callback;

        public ReplyToUserRequest.Builder2 setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public ReplyToUserRequest.Builder2 setCallback(DomainType callback) {
            this.callback = callback;
            return this;
        }


        private long pid;

        /**评论内容*/
        private  String content;

        /**对回复对方的UID*/
        private  String toUid;

        /**
         * Takes the post ID, the target user's UID and the content, in that order.
         */
        public Builder2(long pid, String toUid,String content) {
            this.pid=pid;
            this.toUid=toUid;
            this.content=content;
        }

        /**
         * Uses the stored URI and domain, which stay null if never set, then copies the content,
         * post ID and target UID into the request.
         */
        public ReplyToUserRequest build() {
            ReplyToUserRequest req=new ReplyToUserRequest(uri,callback);
            req.setContent_(content);
            req.setPid_(pid);
            req.setToUid_(toUid);
            return req;
        }
    }

}
