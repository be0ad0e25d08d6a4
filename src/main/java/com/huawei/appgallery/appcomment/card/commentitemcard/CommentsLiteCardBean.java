/*
 * Slimmer comment bean holding only a CommentDetail and the author User, both network-mapped and
 * flagged PRIVACY. Unlike CommentItemCardBean it carries no app info, replies, detail id or share
 * value. Its accessors store and return the references as given and return null until they are
 * set.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * 评论轻卡bean
 */
public class CommentsLiteCardBean extends BaseCommentBean {

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private CommentDetail commentDetail;

    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private User commentUser;

    public CommentDetail getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(CommentDetail commentDetail) {
        this.commentDetail = commentDetail;
    }

    public User getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(User commentUser) {
        this.commentUser = commentUser;
    }
}
