/*
 * Card data for one comment a user wrote, shown in a list. It pairs the app name with a nested
 * CommentInfo that holds the comment's text, stars, rating, version, reply count and share
 * entrance. The bean only stores values, and getCardId returns null, so the card supplies no id of
 * its own.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

public class UserCommentInfoCardBean extends BaseDistCardBean {
    public static final int MASTER_VISIT_IN = 0;//个人主页非他人进入
    public static final int CUSTOMER_VISIT_IN = 1;//其它页面或他人进入个人主页
    /**
     * These share-view values are plain int constants. shareEntrance_ defaults to 1, the same
     * number as APPCOMMENT_SHAREVIEW_GONE.
     */
    public static final int APPCOMMENT_SHAREVIEW_GONE = 1;
    public static final int APPCOMMENT_SHAREVIEW_VISIBLE = 0;
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across field changes;
     * changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 3637973246877997733L;
    private String appName_;
    private CommentInfo commentInfo_;
    private int dataType_;
    private int listId_;
    /**
     * Int flag; it is 0 until setNotAdapted_ is called.
     */
    private int notAdapted_;

    /**
     * Always null: this card type supplies no card id.
     */
    @Override
    public String getCardId() {
        return null;
    }

    public String getAppName_() {
        return appName_;
    }

    public void setAppName_(String appName) {
        this.appName_ = appName;
    }

    /**
     * Returns the whole nested CommentInfo object, not the comment text; the text is
     * CommentInfo.getCommentInfo_.
     */
    public CommentInfo getCommentInfo_() {
        return commentInfo_;
    }

    public void setCommentInfo_(CommentInfo commentInfo) {
        this.commentInfo_ = commentInfo;
    }

    public int getDataType_() {
        return dataType_;
    }

    public void setDataType_(int dataType) {
        this.dataType_ = dataType;
    }

    public int getNotAdapted_() {
        return notAdapted_;
    }

    public void setNotAdapted_(int notAdapted) {
        this.notAdapted_ = notAdapted;
    }

    public int getListId_() {
        return listId_;
    }

    public void setListId_(int listId) {
        this.listId_ = listId;
    }

    /**
     * Comment details extending CommentVoteBaseInfo. stars_ and rating_ are stored as strings, so
     * callers that need numbers have to parse them.
     */
    public static class CommentInfo extends CommentVoteBaseInfo {
        private String commentAppId_;

        private String kindName_;

        private String tagName_;

        private String versionName_;

        private String stars_;

        private int status_;

        private String commentId_;

        /**
         * Holds the comment text itself, although the outer card uses the same name, commentInfo_,
         * for this whole object.
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String commentInfo_;

        private String rating_;

        private int replyCounts_;

        private int comNum_;

        @NetworkTransmission
        private int appType;

        /**
         * Starts false and is not one of the underscore-suffixed fields; its accessors are isAll
         * and setAll.
         */
        private boolean isAll = false;

        /**
         * Defaults to 1 when the server does not set it, and is read through getShareEntrance and
         * setShareEntrance, without the trailing underscore.
         */
        private int shareEntrance_ = 1;

        public String getStars_() {
            return stars_;
        }

        public void setStars_(String stars) {
            this.stars_ = stars;
        }

        public String getVersionName_() {
            return versionName_;
        }

        public void setVersionName_(String versionName) {
            this.versionName_ = versionName;
        }

        public String getKindName_() {
            return kindName_;
        }

        public void setKindName_(String kindName) {
            this.kindName_ = kindName;
        }

        public String getRating_() {
            return rating_;
        }

        public void setRating_(String rating) {
            this.rating_ = rating;
        }

        public int getStatus_() {
            return status_;
        }

        public void setStatus_(int status) {
            this.status_ = status;
        }

        public int getReplyCounts_() {
            return replyCounts_;
        }

        public void setReplyCounts_(int replyCounts) {
            this.replyCounts_ = replyCounts;
        }

        public String getTagName_() {
            return tagName_;
        }

        public void setTagName_(String tagName) {
            this.tagName_ = tagName;
        }

        public String getCommentInfo_() {
            return commentInfo_;
        }

        public void setCommentInfo_(String commentInfo) {
            this.commentInfo_ = commentInfo;
        }

        public String getCommentId_() {
            return commentId_;
        }

        public void setCommentId_(String commentId) {
            this.commentId_ = commentId;
        }

        public String getCommentAppId_() {
            return commentAppId_;
        }

        public void setCommentAppId_(String commentAppId) {
            this.commentAppId_ = commentAppId;
        }

        public int getComNum_() {
            return comNum_;
        }

        public void setComNum_(int comNum) {
            this.comNum_ = comNum;
        }

        public int getAppType() {
            return appType;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public boolean isAll() {
            return isAll;
        }

        public void setAll(boolean all) {
            isAll = all;
        }

        public int getShareEntrance() {
            return shareEntrance_;
        }

        public void setShareEntrance(int shareEntrance_) {
            this.shareEntrance_ = shareEntrance_;
        }
    }
}
