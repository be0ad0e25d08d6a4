/*
 * Data for an event or offer notification card: a reference to the related content and a text
 * description of the event, on top of the base bean's status and type.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.card.bean.CommentReference;

/**
 * 开赛与优惠
 *
 */
public class ForumRemindEventCardBean extends ForumRemindNewCardBean {
    private CommentReference reference_;
    private String eventDescription_;

    public String getEventDescription_() {
        return eventDescription_;
    }

    public void setEventDescription_(String eventDescription_) {
        this.eventDescription_ = eventDescription_;
    }

    public CommentReference getReference_() {
        return reference_;
    }

    public void setReference_(CommentReference reference_) {
        this.reference_ = reference_;
    }
}
