/*
 * Base for notification card data: a status, a type and a flag for drawing the new-message divider
 * at this card.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.card.ForumCardBean;

/**
 * 通知消息的卡片数据基类
 *
 */
public class ForumRemindNewCardBean extends ForumCardBean {
    /**
     * The card list treats a status-1 card followed by a status-0 card as the boundary where new
     * messages end.
     */
    private int status_;          //评论状态

    private int type_;           //消息类型

    /**
     * Set by ForumRemindCardList on the status-1 card that directly precedes the first status-0
     * card in an appended batch.
     */
    private boolean isNewCardPositionShow = false;//是否显示新消息分割ui

    public boolean isNewCardPositionShow() {
        return isNewCardPositionShow;
    }

    public void setIsNewCardPositionShow(boolean newCardPositionShow) {
        isNewCardPositionShow = newCardPositionShow;
    }

    public int getStatus_() {
        return status_;
    }

    public void setStatus_(int status_) {
        this.status_ = status_;
    }

    public int getType_() {
        return type_;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }
}
