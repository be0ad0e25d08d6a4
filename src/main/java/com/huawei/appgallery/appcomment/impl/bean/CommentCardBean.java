/*
 * Holds one page of app comment data for a card list. The outer bean carries page and item counts,
 * score and star strings, a tag, rating distribution entries and three lists of comment items; the
 * nested beans describe the items themselves. Every member is a plain field behind an unchecked
 * getter and setter, so lists are held by reference and a null stays null. MyCommentCardBean is
 * the common item type. WordsOfDevCardBean extends it and fixes its data type at 4, so a list
 * typed as MyCommentCardBean can hold both kinds and callers tell them apart through getDataType.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.util.List;

public class CommentCardBean extends BaseCardBean {
    /**
     * CODE_SUCC and CODE_FAILED use the same values 0 and 1 as the like and dislike pairs below,
     * so a bare int does not show which set it belongs to.
     */
    public static final int CODE_FAILED = 1;
    public static final int CODE_SUCC = 0;
    /**
     * DISSED and LIKED are both 1, and UN_DISSED and UN_LIKED are both 0, so a single 0/1 flag
     * compares equal against either pair.
     */
    public static final int DISSED = 1;
    public static final int LIKED = 1;
    public static final int UN_DISSED = 0;
    public static final int UN_LIKED = 0;

    /**
     * count_ and totalPages_ read 0 until set, which cannot be told apart from a real zero.
     */
    private int count_;
    /**
     * All four list fields start null, and no getter swaps in an empty list, so callers must check
     * for null before iterating.
     */
    private List<WordsOfDevCardBean> devWords_;
    private List<MyCommentCardBean> hotList_;
    private List<MyCommentCardBean> list_;
    private List<RatingDst> ratingDstList_;
    private String score_;
    private String stars_;
    private String tag_;
    private int totalPages_;

    public int getCount_() {
        return this.count_;
    }

    public List<WordsOfDevCardBean> getDevWords_() {
        return this.devWords_;
    }

    public List<MyCommentCardBean> getHotList_() {
        return this.hotList_;
    }

    public List<MyCommentCardBean> getList_() {
        return this.list_;
    }

    public List<RatingDst> getRatingDstList_() {
        return this.ratingDstList_;
    }

    public String getScore_() {
        return this.score_;
    }

    public String getStars_() {
        return this.stars_;
    }

    public String getTag_() {
        return this.tag_;
    }

    public int getTotalPages_() {
        return this.totalPages_;
    }

    public void setCount_(int count) {
        this.count_ = count;
    }

    public void setDevWords_(List<WordsOfDevCardBean> devWords) {
        this.devWords_ = devWords;
    }

    public void setHotList_(List<MyCommentCardBean> hotList) {
        this.hotList_ = hotList;
    }

    /**
     * Stores the caller's list object itself, not a copy, so later changes made to that list show
     * through getList_.
     */
    public void setList_(List<MyCommentCardBean> list) {
        this.list_ = list;
    }

    public void setRatingDstList_(List<RatingDst> ratingDstList) {
        this.ratingDstList_ = ratingDstList;
    }

    public void setScore_(String score) {
        this.score_ = score;
    }

    public void setStars_(String stars) {
        this.stars_ = stars;
    }

    public void setTag_(String tag) {
        this.tag_ = tag;
    }

    public void setTotalPages_(int totalPages) {
        this.totalPages_ = totalPages;
    }

    @Override
    public String toString() {
        // The result starts with a comma and includes only totalPages_, count_ and stars_; the
        // lists, score and tag are left out. A fresh bean gives ", totalPages:0, count:0,
        // stars:null".
        return ", totalPages:" + this.totalPages_ + ", count:" + this.count_ + ", stars:" + this.stars_;
    }

    /**
     * A comment item whose type is fixed by overriding getDataType. Its three extra strings are
     * read through getters without the trailing underscore that the outer class's accessors use.
     */
    public static class WordsOfDevCardBean extends MyCommentCardBean {
        private String detail_;
        private String text_;
        private String title_;

        @Override
        public int getDataType() {
            // Always returns 4, whatever setDataType stored in the inherited field, and 4 equals
            // MyCommentCardBean.COMMENT_DEVELOPER. Code that switches on getDataType therefore
            // always routes these items to the developer case.
            return 4;
        }

        public String getDetail() {
            return this.detail_;
        }

        public String getText() {
            return this.text_;
        }

        public String getTitle() {
            return this.title_;
        }

        public void setDetail(String detail) {
            this.detail_ = detail;
        }

        public void setText(String text) {
            this.text_ = text;
        }

        public void setTitle(String title) {
            this.title_ = title;
        }
    }

    /**
     * One rating distribution entry, pairing a rating value with a count; both ints read 0 until
     * set. The count is read with getRatingCounts_ but written with setRatingCounts.
     */
    public static class RatingDst extends JsonBean {
        private int ratingCounts_;
        private int rating_;

        public int getRating() {
            return this.rating_;
        }

        public int getRatingCounts_() {
            return this.ratingCounts_;
        }

        public void setRating(int rating) {
            this.rating_ = rating;
        }

        public void setRatingCounts(int ratingCounts) {
            this.ratingCounts_ = ratingCounts;
        }
    }

    /**
     * The general comment item used in hotList_ and list_, holding app details, comment text,
     * reply data, list position, filter and sort choices, and a data type that selects how the
     * item is shown.
     */
    public static class MyCommentCardBean extends CommentVoteBaseInfo {
        public static final int APPCOMMENT_SHAREVIEW_GONE = 1;
        public static final int APPCOMMENT_SHAREVIEW_VISIBLE = 0;
        /**
         * Several codes share a value: COMMENT_COUNT and COMMENT_NONE are both 5, COMMENT_SHIELD
         * and COMMENT_TIP_HAS_HIDDEN_ITEM are both 6, and FAST_APP and GENERAL_COMMENT are both 3.
         * A comparison against one name in a pair therefore also matches the other.
         */
        public static final int COMMENT_ALL = 2;
        public static final int COMMENT_COUNT = 5;
        public static final int COMMENT_DEVELOPER = 4;
        public static final int COMMENT_EMPTY_ITEM = 7;
        public static final int COMMENT_HOT = 1;
        public static final int COMMENT_NONE = 5;
        public static final int COMMENT_SHIELD = 6;
        public static final int COMMENT_TIP_HAS_HIDDEN_ITEM = 6;
        public static final int FAST_APP = 3;
        public static final int FAVORITED = 1;
        public static final int GENERAL_COMMENT = 3;
        public static final int NATIVE_APP = 0;
        public static final int UN_FAVORITED = 0;
        /**
         * aglocation, commentInfo_ and replyComment_ carry the PRIVACY security level; only
         * aglocation also carries NetworkTransmission.
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        @NetworkTransmission
        private String aglocation;
        private String appIcon_;
        private String appId;
        private String appName_;
        private int appType_;
        private String appVersionName_;
        private int auditState_;
        private int collected_;
        private String commentAppId_;
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String commentInfo_;
        private int commentType_;
        private String developerName_;
        private int filterStars;
        private String filterType;
        private String icon_;
        private boolean isAll;
        private int isAmazing_;
        private boolean isHiddenItemDevider;
        private int isModified_;
        private boolean isReplyAll;
        private String packageName_;
        private int position;
        private String rating_;
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private GetReplyResBean.ReplyComment replyComment_;
        private int replyCounts_;
        private int sortType;
        private String stars_;
        private String versionCode_;
        private String versionName_;
        private int shareEntrance_;
        private int dataType;

        /**
         * Sets the defaults that differ from Java's own. position, filterStars and sortType start
         * at -1, so an unset value can be told apart from index 0 or a real zero. dataType starts
         * at 3 (GENERAL_COMMENT), and shareEntrance_ starts at 1 (APPCOMMENT_SHAREVIEW_GONE). The
         * false assignments only repeat the language defaults.
         */
        public MyCommentCardBean() {
            this.isAll = false;
            this.isReplyAll = false;
            this.position = -1;
            this.dataType = 3;
            this.isHiddenItemDevider = false;
            // The filter type starts as an empty string rather than null.
            this.filterType = "";
            this.filterStars = -1;
            this.sortType = -1;
            this.shareEntrance_ = 1;
        }

        public String getAglocation() {
            return this.aglocation;
        }

        public String getAppIcon() {
            return this.appIcon_;
        }

        public String getAppId() {
            return this.appId;
        }

        public String getAppName() {
            return this.appName_;
        }

        public int getAppType() {
            return this.appType_;
        }

        public String getAppVersionName() {
            return this.appVersionName_;
        }

        public int getAuditState() {
            return this.auditState_;
        }

        public int getCollected() {
            return this.collected_;
        }

        public String getCommentAppId() {
            return this.commentAppId_;
        }

        public String getCommentInfo() {
            return this.commentInfo_;
        }

        public int getCommentType() {
            return this.commentType_;
        }

        /**
         * Returns the stored type, 3 unless setDataType changed it. WordsOfDevCardBean overrides
         * this method and ignores the field.
         */
        public int getDataType() {
            return this.dataType;
        }

        public String getDeveloperName() {
            return this.developerName_;
        }

        /**
         * Returns filterStars, which is -1 until setFStars is called.
         */
        public int getFStars() {
            return this.filterStars;
        }

        /**
         * Returns filterType, which is empty until setFType is called.
         */
        public String getFType() {
            return this.filterType;
        }

        /**
         * Reads this class's own icon_ field, so the value never comes from any state in the
         * parent class.
         */
        @Override
        public String getIcon_() {
            return this.icon_;
        }

        public int getIsAmazing() {
            return this.isAmazing_;
        }

        public int getIsModified() {
            return this.isModified_;
        }

        public String getPackageName() {
            return this.packageName_;
        }

        /**
         * Returns -1 until setPosition is called.
         */
        public int getPosition() {
            return this.position;
        }

        public String getRating() {
            return this.rating_;
        }

        public GetReplyResBean.ReplyComment getReplyComment() {
            return this.replyComment_;
        }

        public int getReplyCounts() {
            return this.replyCounts_;
        }

        /**
         * Returns sortType, which is -1 until setSType is called.
         */
        public int getSType() {
            return this.sortType;
        }

        /**
         * Returns 1 unless changed; the two constants define 1 as gone and 0 as visible.
         */
        public int getShareEntrance() {
            return this.shareEntrance_;
        }

        public String getStars() {
            return this.stars_;
        }

        public String getVersionCode() {
            return this.versionCode_;
        }

        public String getVersionName() {
            return this.versionName_;
        }

        public boolean isAll() {
            return this.isAll;
        }

        /**
         * Returns the isHiddenItemDevider field, false by default.
         */
        public boolean isHiddenDevider() {
            return this.isHiddenItemDevider;
        }

        public boolean isReplyAll() {
            return this.isReplyAll;
        }

        public void setAglocation(String aglocation) {
            this.aglocation = aglocation;
        }

        public void setAll(boolean all) {
            this.isAll = all;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon_ = appIcon;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName_ = appName;
        }

        public void setAppType(int appType) {
            this.appType_ = appType;
        }

        public void setAppVersionName(String appVersionName) {
            this.appVersionName_ = appVersionName;
        }

        public void setAuditState(int auditState) {
            this.auditState_ = auditState;
        }

        public void setCollected(int collected) {
            this.collected_ = collected;
        }

        public void setCommentAppId(String commentAppId) {
            this.commentAppId_ = commentAppId;
        }

        public void setCommentInfo(String commentInfo) {
            this.commentInfo_ = commentInfo;
        }

        public void setCommentType(int commentType) {
            this.commentType_ = commentType;
        }

        /**
         * On a WordsOfDevCardBean instance this writes the field, but getDataType still returns 4.
         */
        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setDeveloperName(String developerName) {
            this.developerName_ = developerName;
        }

        public void setFStars(int filterStars) {
            this.filterStars = filterStars;
        }

        public void setFType(String filterType) {
            this.filterType = filterType;
        }

        public void setHiddenDevider(boolean hiddenItemDevider) {
            this.isHiddenItemDevider = hiddenItemDevider;
        }

        @Override
        public void setIcon_(String icon) {
            this.icon_ = icon;
        }

        public void setIsAmazing(int isAmazing) {
            this.isAmazing_ = isAmazing;
        }

        public void setIsModified(int isModified) {
            this.isModified_ = isModified;
        }

        public void setPackageName(String packageName) {
            this.packageName_ = packageName;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRating(String rating) {
            this.rating_ = rating;
        }

        public void setReplyAll(boolean replyAll) {
            this.isReplyAll = replyAll;
        }

        /**
         * Keeps the given reply object by reference; the field reads null until set.
         */
        public void setReplyComment(GetReplyResBean.ReplyComment replyComment) {
            this.replyComment_ = replyComment;
        }

        public void setReplyCounts(int replyCounts) {
            this.replyCounts_ = replyCounts;
        }

        public void setSType(int sortType) {
            this.sortType = sortType;
        }

        public void setShareEntrance(int shareEntrance) {
            this.shareEntrance_ = shareEntrance;
        }

        public void setStars(String stars) {
            this.stars_ = stars;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode_ = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName_ = versionName;
        }
    }
}
