/*
 * Data for a notification card about a comment or a reply to one: the acting user, the referenced
 * content, the comment post and a display flag. Status and type come from the notification base
 * bean.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.card.bean.CommentReference;
import com.huawei.appgallery.forum.base.card.bean.Post;
import com.huawei.appgallery.forum.base.card.bean.User;

/**
 * 评论与回复的评论
 *
 */
public class ForumRemindCommentCardBean extends ForumRemindNewCardBean {

    private User user_;
    private CommentReference reference_;
    private Post comment_;
    /**
     * Starts false and turns true only through setShow.
     */
    private boolean isShow = false;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public User getUser_() {
        return user_;
    }

    public void setUser_(User user_) {
        this.user_ = user_;
    }

    public CommentReference getReference_() {
        return reference_;
    }

    public void setReference_(CommentReference reference_) {
        this.reference_ = reference_;
    }

    public Post getComment_() {
        return comment_;
    }

    public void setComment_(Post comment_) {
        this.comment_ = comment_;
    }
}
