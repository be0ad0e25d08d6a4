/*
 * Card bean carrying a comment tab's counts of favorites, replies and reviews plus a data type,
 * with plain getters and setters.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * app_tab的Json信息
 *
 */
public class CommentTabInfoBean extends BaseDistCardBean {
    private int favorites_;
    private int replies_;
    private int reviews_;
    /**
     * Held as a String here, whereas CommentReportReqBean keeps its dataType_ as an int.
     */
    private String dataType_;

    public String getDataType_() {
        return dataType_;
    }

    public int getFavorites_() {
        return favorites_;
    }

    public int getReplies_() {
        return replies_;
    }

    public int getReviews_() {
        return reviews_;
    }

    public void setDataType_(String dataType_) {
        this.dataType_ = dataType_;
    }

    public void setFavorites_(int favorites_) {
    	this.favorites_ = favorites_;
    }

    public void setReplies_(int replies_) {
    	this.replies_ = replies_;
    }

    public void setReviews_(int reviews_) {
    	this.reviews_ = reviews_;
    }
}
