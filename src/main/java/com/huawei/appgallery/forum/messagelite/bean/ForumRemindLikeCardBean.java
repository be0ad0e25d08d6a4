/*
 * Data for a like notification card: the user who liked, a reference to the liked content and the
 * time of the like, on top of the base bean's status and type.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.card.bean.CommentReference;
import com.huawei.appgallery.forum.base.card.bean.PostTime;
import com.huawei.appgallery.forum.base.card.bean.User;

/**
 * 赞
 *
 */
public class ForumRemindLikeCardBean extends ForumRemindNewCardBean {
    private User user_;
    private CommentReference reference_;
    /**
     * Uses the same PostTime type as the reminder card's last-read time.
     */
    private PostTime likeTime_;

    public PostTime getLikeTime_() {
        return likeTime_;
    }

    public void setLikeTime_(PostTime likeTime_) {
        this.likeTime_ = likeTime_;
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
}
