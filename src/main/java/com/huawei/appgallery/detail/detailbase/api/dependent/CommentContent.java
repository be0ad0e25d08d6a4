/*
 * Immutable snapshot of a comment submission, built through the nested Builder. Callers chain
 * setters on a Builder and then call build, whose private constructor copies each of the twelve
 * builder fields into the new instance. The outer class has only getters, so its values cannot
 * change after build. Any builder field never set stays null, 0 or false. A builder can be reused:
 * each build call takes its current values, and later setter calls do not affect instances already
 * built.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

/**
 * 用户提交应用评论的内容
 */
public class CommentContent {

    private String appName;
    private String appIcon;
    private String appId;
    private String packageName;
    /**
     * The version code is kept as a String rather than a number, so no parsing happens here.
     */
    private String versionCode;
    private String versionName;
    /**
     * The rating is stored as text, and no range or format is checked.
     */
    private String lastCommentRating;
    private String lastCommentContent;
    private String lastCommentID;
    private int listId;
    /**
     * Stored as a plain int; nothing in this class interprets the value.
     */
    private int naviBarColor;
    private boolean isUserComment;

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getLastCommentContent() {
        return lastCommentContent;
    }

    public String getLastCommentID() {
        return lastCommentID;
    }

    public String getLastCommentRating() {
        return lastCommentRating;
    }

    public int getListId() {
        return listId;
    }

    public int getNaviBarColor() {
        return naviBarColor;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isUserComment() {
        return isUserComment;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Private, so build is the only way to create an instance. It copies each value rather than
     * keeping a reference to the builder.
     */
    private CommentContent(Builder builder) {
        this.appName = builder.appName;
        this.appIcon = builder.appIcon;
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
        this.lastCommentRating = builder.lastCommentRating;
        this.lastCommentContent = builder.lastCommentContent;
        this.lastCommentID = builder.lastCommentID;
        this.listId = builder.listId;
        this.naviBarColor = builder.naviBarColor;
        this.isUserComment = builder.isUserComment;
    }

    /**
     * Each setter assigns one field and returns this, so calls can be chained before build.
     */
    public static final class Builder {
        private String appName;
        private String appIcon;
        private String appId;
        private String packageName;
        private String versionCode;
        private String versionName;
        private String lastCommentRating;
        private String lastCommentContent;
        private String lastCommentID;
        private int listId;
        private int naviBarColor;
        private boolean isUserComment;

        public Builder() {
        }

        /**
         * Creates a new instance on every call from the values set so far. No field is required,
         * so an untouched builder yields a result that is all null, 0 and false.
         */
        public CommentContent build() {
            return new CommentContent(this);
        }

        public Builder setAppIcon(String appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setLastCommentContent(String lastCommentContent) {
            this.lastCommentContent = lastCommentContent;
            return this;
        }

        public Builder setLastCommentID(String lastCommentID) {
            this.lastCommentID = lastCommentID;
            return this;
        }

        public Builder setLastCommentRating(String lastCommentRating) {
            this.lastCommentRating = lastCommentRating;
            return this;
        }

        public Builder setListId(int listId) {
            this.listId = listId;
            return this;
        }

        public Builder setNaviBarColor(int naviBarColor) {
            this.naviBarColor = naviBarColor;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * The setter name drops the is prefix that the field and CommentContent.isUserComment use.
         */
        public Builder setUserComment(boolean userComment) {
            isUserComment = userComment;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }
    }
}
