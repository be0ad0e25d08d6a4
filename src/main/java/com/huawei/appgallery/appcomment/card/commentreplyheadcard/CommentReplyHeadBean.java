/*
 * Carries the header of a comment's reply page as read from the network: the replied-to user's
 * nickname and id, the total reply count, the app, the commenting user, the comment details, the
 * list of replies and a share-entrance value. Fields marked FieldSecurity PRIVACY are tagged for
 * the JSON kit's privacy handling. The rest are plain network-transmitted values reached through
 * matching getters and setters.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import com.huawei.appgallery.appcomment.card.commentitemcard.User;
import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.AppInfo;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.util.List;

public class CommentReplyHeadBean extends BaseCommentBean {

    public static final int APPCOMMENT_SHAREVIEW_VISIBLE = 0;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String replyeeNickName; // 被评论用户昵称
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String replyeeId;
    /**
     * Separate from CommentDetail's own replyCounts; nothing in this class keeps the two in step.
     */
    @NetworkTransmission
    private int replyCounts; // 评论回复总数
    @NetworkTransmission
    private AppInfo appInfo; // 应用信息
    @NetworkTransmission
    private User commentUser; // 评论用户信息
    /**
     * Returned by reference, so like and dislike updates made on it through
     * updateCommentDissAndDiss show up here without calling setCommentDetail again.
     */
    @NetworkTransmission
    private CommentDetail commentDetail; // 评论信息
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private List<CommentReplyInfo> commentReplyInfo; // 评论回复明细
    @NetworkTransmission
    private int shareEntrance;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public CommentDetail getCommentDetail() {
        return commentDetail;
    }

    /**
     * Stays null if neither the response nor setCommentReplyInfo supplied a list, so callers
     * should check before iterating.
     */
    public List<CommentReplyInfo> getCommentReplyInfo() {
        return commentReplyInfo;
    }

    public User getCommentUser() {
        return commentUser;
    }

    public int getReplyCounts() {
        return replyCounts;
    }

    public String getReplyeeId() {
        return replyeeId;
    }

    public String getReplyeeNickName() {
        return replyeeNickName;
    }

    public int getShareEntrance() {
        return shareEntrance;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setCommentDetail(CommentDetail commentDetail) {
        this.commentDetail = commentDetail;
    }

    public void setCommentReplyInfo(List<CommentReplyInfo> commentReplyInfo) {
        this.commentReplyInfo = commentReplyInfo;
    }

    public void setCommentUser(User commentUser) {
        this.commentUser = commentUser;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    public void setReplyeeId(String replyeeId) {
        this.replyeeId = replyeeId;
    }

    public void setReplyeeNickName(String replyeeNickName) {
        this.replyeeNickName = replyeeNickName;
    }

    public void setShareEntrance(int shareEntrance) {
        this.shareEntrance = shareEntrance;
    }

}
