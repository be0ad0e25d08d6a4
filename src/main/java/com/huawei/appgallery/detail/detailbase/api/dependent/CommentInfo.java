/*
 * Mutable parameter holder with a no-argument constructor and plain getters and setters for two
 * ids, two counts, an app id and a user name. Nothing is validated, so unset strings stay null and
 * counts stay 0.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

/**
 * 传递给回复评论列表界面的参数
 */
public class CommentInfo {
    /**
     * 父评论ID
     */
    private String commentId;
    /**
     * 回复ID
     */
    private String replyId;
    /**
     * 点赞数
     */
    private int liked;
    /**
     * 点踩数
     */
    private int dissed;
    /**
     * APP ID
     */
    private String appId;
    /**
     * 用户名
     */
    private String userName;

    public CommentInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getDissed() {
        return dissed;
    }

    /**
     * Any int is accepted, including negative values, because the setters do not clamp counts.
     */
    public void setDissed(int dissed) {
        this.dissed = dissed;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
