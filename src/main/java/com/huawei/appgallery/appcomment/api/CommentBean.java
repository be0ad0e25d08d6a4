/*
 * Holds app and comment details that are filled through the nested Builder and then read back
 * through getters. The constructor is private, so instances come only from Builder.build(), which
 * copies all eighteen collected values into a new bean. The bean has no setters, so a built
 * instance keeps its values even if the builder is changed and reused afterwards. Nothing is
 * validated: a field whose setter was never called keeps the Java default, which is null for
 * strings, 0 for ints and false for the boolean.
 */
package com.huawei.appgallery.appcomment.api;

public class CommentBean {
    /**
     * Fields are not final, but only the private constructor writes them, and each one mirrors a
     * same-named Builder field.
     */
    private boolean isUserComment;
    private int entityType;
    private String appIcon;
    private String appId;
    private String appName;
    private int ctype;
    private int listId;
    private int naviBarColor;
    private String lastCommentContent;
    private String lastCommentID;
    /**
     * Kept as a String rather than a number, so whatever text the builder received passes through
     * unparsed and unchecked.
     */
    private String lastCommentRating;
    private String packageName;
    private String versionCode;
    private String versionName;
    private String courseId;
    private String courseName;
    private String stageId;
    private String stageName;

    /**
     * Getters return the stored value directly, so a String getter yields null when its setter was
     * never called.
     */
    public String getAppIcon() {
        return this.appIcon;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCtype() {
        return this.ctype;
    }

    public int getEntityType() {
        return this.entityType;
    }

    public String getLastCommentContent() {
        return this.lastCommentContent;
    }

    public String getLastCommentID() {
        return this.lastCommentID;
    }

    public String getLastCommentRating() {
        return this.lastCommentRating;
    }

    public int getListId() {
        return this.listId;
    }

    public int getNaviBarColor() {
        return this.naviBarColor;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getStageId() {
        return stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean isUserComment() {
        return this.isUserComment;
    }

    /**
     * Copies every builder field as it stands at this moment, so builder changes made after
     * build() do not reach this instance.
     */
    private CommentBean(Builder builder) {
        this.appName = builder.appName;
        this.appIcon = builder.appIcon;
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
        this.ctype = builder.ctype;
        this.lastCommentRating = builder.lastCommentRating;
        this.lastCommentContent = builder.lastCommentContent;
        this.lastCommentID = builder.lastCommentID;
        this.listId = builder.listId;
        this.naviBarColor = builder.naviBarColor;
        this.isUserComment = builder.isUserComment;
        this.entityType = builder.entityType;
        this.courseId = builder.courseId;
        this.courseName = builder.courseName;
        this.stageId = builder.stageId;
        this.stageName = builder.stageName;
    }

    /**
     * Mutable collector created through the implicit public no-arg constructor; setters may be
     * called in any order and repeated, and the last value wins.
     */
    public static final class Builder {
        private boolean isUserComment;
        private int entityType;
        private String appIcon;
        private String appId;
        private String appName;
        private int ctype;
        private int listId;
        private int naviBarColor;
        private String lastCommentContent;
        private String lastCommentID;
        private String lastCommentRating;
        private String packageName;
        private String versionCode;
        private String versionName;
        private String courseId;
        private String courseName;
        private String stageId;
        private String stageName;

        /**
         * Each call makes a new bean, so one builder can produce several; for example, setCtype(2)
         * then build() twice gives two distinct beans that both return 2 from getCtype(), and both
         * return null from getAppName() if setAppName was never called.
         */
        public CommentBean build() {
            return new CommentBean(this);
        }

        /**
         * Every setter stores its argument as given, null included, and returns this so that calls
         * can be chained.
         */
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

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setCourseName(String courseName) {
            this.courseName = courseName;
            return this;
        }

        /**
         * ctype is an int here, while ICloudGameComment takes its ctype as a String.
         */
        public Builder setCtype(int ctype) {
            this.ctype = ctype;
            return this;
        }

        public Builder setEntityType(int entityType) {
            this.entityType = entityType;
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

        public Builder setStageId(String stageId) {
            this.stageId = stageId;
            return this;
        }

        public Builder setStageName(String stageName) {
            this.stageName = stageName;
            return this;
        }

        /**
         * Sets the flag that is read back through isUserComment(); if never called it stays false.
         */
        public Builder setUserComment(boolean isUserComment) {
            this.isUserComment = isUserComment;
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
