/*
 * Card data for a single comment in an app detail list, extending CommentVoteBaseInfo, which
 * provides the vote state such as liked, dissed and approve count. It holds the star rating,
 * comment id, time, text, reply count and reply id, plus the author's nickname, avatar, account
 * id, app id and phone. The comment text and the author fields are marked with PRIVACY-level
 * FieldSecurity. The account id, app id, nickname and phone accessors override the base class and
 * use the fields declared here. The share entrance defaults to the GONE value, 1.
 */
package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import com.huawei.appgallery.appcomment.impl.bean.CommentVoteBaseInfo;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

/**
 * Bean which is used for the card data of application detail information
 */
public class DetailCommentItemCardBean extends CommentVoteBaseInfo {

    /**
     * Share entrance value for hiding the share view; it is also the default.
     */
    public static final int APPCOMMENT_SHAREVIEW_GONE = 1;

    /**
     * Share entrance value for showing the share view.
     */
    public static final int APPCOMMENT_SHAREVIEW_VISIBLE = 0;

    /**
     * Float rating; DetailCommentItemCard truncates it to int for the accessibility plural, so 3.7
     * is read as 3.
     */
    private float star_;

    /**
     * DetailCommentItemCard matches this id against incoming vote info; a null or empty id blocks
     * those updates.
     */
    private String commentId_;

    /**
     * Kept as a long and turned into a string before CommentTimeFormatter formats it.
     */
    private long commentTime_;

    /**
     * Comment content
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String commentInfo_;

    /**
     * A value of zero or less hides the reply count on the card.
     */
    private long replyCounts_;

    /**
     * The field keeps its trailing underscore, but its accessors are named getShareEntrance and
     * setShareEntrance without it.
     */
    private int shareEntrance_ = APPCOMMENT_SHAREVIEW_GONE;

    /**
     * Reply Id
     */
    private String replyId_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String nickName_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String avart_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String accountId_;

    private String appid_;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String phone_;

    @Override
    public String getAccountId_() {
        return this.accountId_;
    }

    @Override
    public String getAppid_() {
        return appid_;
    }

    public String getAvart_() {
        return this.avart_;
    }

    public String getCommentId_() {
        return this.commentId_;
    }

    public String getCommentInfo_() {
        return this.commentInfo_;
    }

    public long getCommentTime_() {
        return this.commentTime_;
    }

    @Override
    public String getNickName_() {
        return this.nickName_;
    }

    @Override
    public String getPhone_() {
        return this.phone_;
    }

    public long getReplyCounts_() {
        return this.replyCounts_;
    }

    public String getReplyId_() {
        return this.replyId_;
    }

    public int getShareEntrance() {
        return this.shareEntrance_;
    }

    public float getStar_() {
        return this.star_;
    }

    @Override
    public void setAccountId_(String accountId) {
        this.accountId_ = accountId;
    }

    @Override
    public void setAppid_(String appId) {
        this.appid_ = appId;
    }

    public void setAvart_(String avart) {
        this.avart_ = avart;
    }

    public void setCommentId_(String commentId) {
        this.commentId_ = commentId;
    }

    public void setCommentInfo_(String commentInfo) {
        this.commentInfo_ = commentInfo;
    }

    public void setCommentTime_(long commentTime) {
        this.commentTime_ = commentTime;
    }

    @Override
    public void setNickName_(String nickName) {
        this.nickName_ = nickName;
    }

    @Override
    public void setPhone_(String phone) {
        this.phone_ = phone;
    }

    public void setReplyCounts_(long replyCounts) {
        this.replyCounts_ = replyCounts;
    }

    public void setReplyId_(String replyId) {
        this.replyId_ = replyId;
    }

    public void setShareEntrance(int shareEntrance) {
        this.shareEntrance_ = shareEntrance;
    }

    public void setStar_(float star) {
        this.star_ = star;
    }
}
