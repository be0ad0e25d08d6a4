/*
 * Request that posts a comment on a post, carrying the post ID and the comment text and naming the
 * gateway method it calls. The nested builder takes the post ID and content up front and collects
 * the URI and domain through chained setters; build() then creates the request and copies those
 * values into it.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.forum.base.api.request.JGWHttpsReq;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * 帖子回复请求协议
 *
 */
public class ReplyRequest extends JGWHttpsReq {
    /**
     * Gateway method name returned by method() and inherited unchanged by ReplyToUserRequest.
     */
    public static final String METHOD="client.jgw.forum.post.comment";

    /**回复的帖子Id*/
    private long pid_;

    /**评论内容*/
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String content_;

    /**
     * The URI and domain type go straight to the base request.
     */
    public ReplyRequest(String uri, DomainType callback) {
        super(uri, callback);
    }

    @Override
    public String method() {
        return METHOD;
    }

    public long getPid_() {
        return pid_;
    }

    public void setPid_(long pid_) {
        this.pid_ = pid_;
    }

    public String getContent_() {
        return content_;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    /**
     * Setters return the builder for chaining, but neither is checked, so calling build() without
     * them passes a null URI and domain to the constructor.
     */
    public static class Builder2 {
        private String uri;
        private DomainType callback;
        private String content;
        private long pid;

        public ReplyRequest.Builder2 setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public ReplyRequest.Builder2 setCallback(DomainType callback) {
            this.callback = callback;
            return this;
        }

        public Builder2(long pid, String content) {
            this.pid = pid;
            this.content = content;
        }

        /**
         * Constructs first with URI and domain, then sets content and post ID, so the request is
         * complete when returned.
         */
        public ReplyRequest build() {
            ReplyRequest replyReq = new ReplyRequest(uri, callback);
            replyReq.setContent_(content);
            replyReq.setPid_(pid);
            return replyReq;
        }
    }

}
