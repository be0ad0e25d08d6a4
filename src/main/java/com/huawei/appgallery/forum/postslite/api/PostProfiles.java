/*
 * Serializable JSON bean holding a post's thread id, forum id, URI and its like, reply and comment
 * counts. getShowContent turns the reply and comment counts into one display string, capped at
 * "999+".
 */
package com.huawei.appgallery.forum.postslite.api;

import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class PostProfiles extends JsonBean implements Serializable {
    private static final String MAX_CONTENT = "999+";
    private static final int MAX_VALUE = 999;
    private static final long serialVersionUID = -53383119993857877L;
    private int comments_;
    private int fid_;
    private int likes_;
    private int replies_;
    private long tid_;
    private String uri_;

    public int getComments_() {
        return this.comments_;
    }

    public int getFid_() {
        return this.fid_;
    }

    public int getLikes_() {
        return this.likes_;
    }

    public int getReplies_() {
        return this.replies_;
    }

    /**
     * Shows replies plus comments, without likes. It returns "999+" if either count alone exceeds
     * 999 or if their sum does. For example, 600 replies and 500 comments sum to 1100, giving
     * "999+", while 300 and 200 give "500".
     */
    public String getShowContent() {
        int replies = this.replies_;
        if (replies <= 999) {
            int comments = this.comments_;
            if (comments <= 999) {
                int total = replies + comments;
                return total > 999 ? MAX_CONTENT : String.valueOf(total);
            }
        }
        return MAX_CONTENT;
    }

    public long getTid_() {
        return this.tid_;
    }

    public String getUri_() {
        return this.uri_;
    }

    public void setComments_(int comments) {
        this.comments_ = comments;
    }

    public void setFid_(int fid) {
        this.fid_ = fid;
    }

    public void setLikes_(int likes) {
        this.likes_ = likes;
    }

    public void setReplies_(int replies) {
        this.replies_ = replies;
    }

    public void setTid_(long tid) {
        this.tid_ = tid;
    }

    public void setUri_(String uri) {
        this.uri_ = uri;
    }
}
