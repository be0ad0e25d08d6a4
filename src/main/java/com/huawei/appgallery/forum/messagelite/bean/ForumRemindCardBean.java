/*
 * Holds one notification card item: when messages were last read, the unread count, the detail
 * item's title and content, and whether the module is shown. Because it extends the notification
 * base bean, it also carries the status and type that the card list reads when placing the
 * new-message divider.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.forum.base.card.bean.PostTime;

/**
 * 通知卡片item
 *
 */
public class ForumRemindCardBean extends ForumRemindNewCardBean{

    private PostTime lastTime_;         //上次阅读消息的时间
    private int msgCount_;              //未读消息数量
    private String title_;              //详情页item标题
    private String content_;            //详情页item内容
    /**
     * Starts true, so the module shows unless setSwitchOpen(false) is called.
     */
    private boolean isSwitchOpen = true;          //是否展示模块

    public boolean isSwitchOpen() {
        return isSwitchOpen;
    }

    public void setSwitchOpen(boolean switchOpen) {
        isSwitchOpen = switchOpen;
    }

    public PostTime getLastTime_() {
        return lastTime_;
    }

    public void setLastTime_(PostTime lastTime_) {
        this.lastTime_ = lastTime_;
    }

    public int getMsgCount_() {
        return msgCount_;
    }

    public void setMsgCount_(int msgCount_) {
        this.msgCount_ = msgCount_;
    }

    public String getTitle_() {
        return title_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public String getContent_() {
        return content_;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }
}
