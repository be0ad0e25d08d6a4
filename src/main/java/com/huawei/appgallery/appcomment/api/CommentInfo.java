/*
 * Immutable carrier of comment data passed along for sub-comment actions. It can only be made
 * through CommentInfoBuilder because the constructor is private. build takes a snapshot of the
 * builder's current values, so changing the builder afterward does not affect objects already
 * built, and the getters return those values with no checks or defaults added.
 */
package com.huawei.appgallery.appcomment.api;

/**
 * 应用评论信息，子评论相关操作传递参数
 */

public class CommentInfo {

    private String appId;
    private String userId;
    private String detailAppId;
    private String commentId;
    private String replyId;
    private String userName;
    private String nickName;
    private int liked;
    private int dissed;
    private String appName;
    private String versionName;
    private int position;
    private int ctype;
    private String content;
    private String commentType;
    private String title;
    private String commentTag;
    private boolean fromComment;

    /**
     * Copies every field from the builder once; the values can no longer change after this.
     */
    private CommentInfo(CommentInfoBuilder builder) {
        this.commentId = builder.commentId;
        this.appId = builder.appId;
        this.userId = builder.userId;
        this.nickName = builder.nickName;
        this.content = builder.content;
        this.title = builder.title;
        this.position = builder.position;
        this.replyId = builder.replyId;
        this.detailAppId = builder.detailAppId;
        this.userName = builder.userName;
        this.liked = builder.liked;
        this.dissed = builder.dissed;
        this.fromComment = builder.fromComment;
        this.ctype = builder.ctype;
        this.appName = builder.appName;
        this.versionName = builder.versionName;
        this.commentType = builder.commentType;
        this.commentTag = builder.commentTag;
    }

    /**
     * Plain getters; a field that was never set on the builder comes back as null, 0 or false.
     */
    public String getAppId() { return appId; }

    public String getUserId() { return userId; }

    public String getCommentId() { return commentId; }

    public String getAppName() { return appName; }

    public String getVersionName() { return versionName; }

    public int getPosition() { return position; }

    public int getCtype() { return ctype; }

    public String getDetailAppId() { return detailAppId; }

    public String getUserName() { return userName; }

    public String getReplyId() { return replyId; }

    public int getLiked() { return liked; }

    public String getNickName() { return nickName; }

    public String getCommentType() { return commentType; }

    public String getCommentTag() { return commentTag; }

    public String getContent() { return content; }

    public String getTitle() { return title; }

    public boolean isFromComment() { return fromComment; }

    /**
     * Each setter stores one value and returns this, so calls can be chained before build.
     */
    public static final class CommentInfoBuilder {
        private String appId;
        private String userId;
        private String detailAppId;
        private String commentId;
        private String replyId;
        private String userName;
        private String nickName;
        private int liked;
        private int dissed;
        private String appName;
        private String versionName;
        private int position;
        private int ctype;
        private String content;
        private String commentType;
        private String title;
        private String commentTag;
        /**
         * Explicitly false, so a comment counts as not from a comment unless setFromComment(true)
         * is called.
         */
        private boolean fromComment = false;

        public CommentInfoBuilder () {}

        public CommentInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public CommentInfoBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public CommentInfoBuilder setCommentId(String commentId) {
            this.commentId = commentId;
            return this;
        }

        public CommentInfoBuilder setDetailAppId(String detailAppId) {
            this.detailAppId = detailAppId;
            return this;
        }

        public CommentInfoBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public CommentInfoBuilder setReplyId(String replyId) {
            this.replyId = replyId;
            return this;
        }

        public CommentInfoBuilder setLiked(int liked) {
            this.liked = liked;
            return this;
        }

        public CommentInfoBuilder setDissed(int dissed) {
            this.dissed = dissed;
            return this;
        }

        public CommentInfoBuilder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public CommentInfoBuilder setFromComment(boolean fromComment) {
            this.fromComment = fromComment;
            return this;
        }

        public CommentInfoBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public CommentInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new CommentInfo from the builder's
         * values at that moment.
         */
        public CommentInfo build() {
            return new CommentInfo(this);
        }
    }
}
