/*
 * Response to a comment submission, holding the ID of the new comment; it stays 0 if the response
 * does not set one.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.https.jgw.JGWHttpsRes;

public class ReplyResponse extends JGWHttpsRes {

    /**回复评论提交成功后返回的评论ID*/
    private long cid_;

    public long getCid_() {
        return cid_;
    }

    public void setCid_(long cid_) {
        this.cid_ = cid_;
    }

}
