/*
 * Holds the data for one comment-wall item card: the app, the comment detail, its replies, the
 * commenting user and a detail id, plus a share-entrance value and a local expand flag. The fields
 * marked NetworkTransmission are the ones the JSON layer maps, and those that also carry personal
 * content are tagged at SecurityLevel.PRIVACY. The item card reads the fields through the getters,
 * and only the expand flag is meant to change after binding.
 */
package com.huawei.appgallery.appcomment.card.commentwallcard;

import com.huawei.appgallery.appcomment.card.base.AppInfoBean;
import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentReplyInfo;
import com.huawei.appgallery.appcomment.card.commentitemcard.User;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.util.List;

public class CommentWallItemCardBean extends BaseCommentBean {
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private AppInfoBean appInfo;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private CommentDetail commentDetail;
    /**
     * The getter returns this list reference as stored, not a copy, so a caller that edits the
     * returned list edits the bean's replies, and the list may be null when none were set.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private List<CommentReplyInfo> commentReplyInfo;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private User commentUser;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String detailId;
    /**
     * The value 1 is the default, so it stays 1 whenever nothing sets this field.
     */
    @NetworkTransmission
    private int shareEntrance = 1;

    /**
     * This flag carries no NetworkTransmission annotation, so it is not mapped from the response.
     * It holds UI state that starts collapsed and changes only through setAllContentExpand.
     */
    private boolean isAllContentExpand = false;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public CommentDetail getCommentDetail() {
        return commentDetail;
    }

    public List<CommentReplyInfo> getCommentReplyInfo() {
        return commentReplyInfo;
    }

    public User getCommentUser() {
        return commentUser;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getShareEntrance() {
        return shareEntrance;
    }

    public boolean isAllContentExpand() {
        return isAllContentExpand;
    }

    public void setAllContentExpand(boolean allContentExpand) {
        isAllContentExpand = allContentExpand;
    }

    public void setAppInfo(AppInfoBean appInfo) {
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

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setShareEntrance(int shareEntrance) {
        this.shareEntrance = shareEntrance;
    }
}
