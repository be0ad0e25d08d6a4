/*
 * Bean for one comment list entry. It combines the comment's CommentDetail, its author User, the
 * AppInfo it concerns, a list of CommentReplyInfo replies and a detailId, all network-mapped and
 * flagged PRIVACY. shareEntrance is network-mapped but not privacy-flagged. isAllContentExpand has
 * no network annotation and begins false on each new bean. CommentItemCard reads appInfo from this
 * bean and passes the whole bean to UserCommentPresenter.bindData.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.util.List;

public class CommentItemCardBean extends BaseCommentBean {
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private CommentDetail commentDetail;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private User commentUser;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private AppInfo appInfo;
    /**
     * May be null; the getter returns the stored list itself, so changes made through it alter
     * this bean.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private List<CommentReplyInfo> commentReplyInfo;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String detailId;
    /**
     * Starts at 1 instead of 0, so a bean that never gets this value still carries 1.
     */
    @NetworkTransmission
    private int shareEntrance = 1;

    private boolean isAllContentExpand = false; // 评论内容是否全部展示

    public CommentDetail getCommentDetail() {
        return this.commentDetail;
    }

    public void setCommentDetail(CommentDetail commentDetail) {
        this.commentDetail = commentDetail;
    }

    public User getCommentUser() {
        return this.commentUser;
    }

    public void setCommentUser(User commentUser) {
        this.commentUser = commentUser;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public List<CommentReplyInfo> getCommentReplyInfo() {
        return this.commentReplyInfo;
    }

    public void setCommentReplyInfo(List<CommentReplyInfo> commentReplyInfo) {
        this.commentReplyInfo = commentReplyInfo;
    }

    public String getDetailId() {
        return this.detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public int getShareEntrance() {
        return shareEntrance;
    }

    public void setShareEntrance(int shareEntrance) {
        this.shareEntrance = shareEntrance;
    }

    public boolean isAllContentExpand() {
        return isAllContentExpand;
    }

    public void setAllContentExpand(boolean allContentExpand) {
        isAllContentExpand = allContentExpand;
    }
}
