/*
 * Card bean that wraps one GetReplyResBean. The setter stores the given reference, so later
 * changes to that object show here, and the getter returns null until the setter is called.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

public class CommentReplyCardBean extends BaseCardBean {
    private GetReplyResBean commentReplyListResp_;

    public GetReplyResBean getCommentReplyListResp_() {
        return this.commentReplyListResp_;
    }

    public void setCommentReplyListResp_(GetReplyResBean getReplyResBean) {
        this.commentReplyListResp_ = getReplyResBean;
    }
}
