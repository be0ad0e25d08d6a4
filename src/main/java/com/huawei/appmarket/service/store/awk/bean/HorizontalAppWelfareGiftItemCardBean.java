/*
 * Holds one gift item of a horizontal welfare card: key, description, start and end times, minimum
 * level, stock and a ranking range, plus the View that displays it. Plain getters and setters
 * store values unchecked, and isRankingValid is the only derived value.
 */
package com.huawei.appmarket.service.store.awk.bean;

import android.view.View;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class HorizontalAppWelfareGiftItemCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = -4776096651298705197L;
    private String key_;
    private String description_;
    private long startTime_;
    private long endTime_;
    private int minLevel_;
    private int stock_;
    private int startRanking_;
    private int endRanking_;

    /**
     * Set by whoever renders the item so it can be found again through getItemContainer; null
     * until then.
     */
    private View itemContainer;

    public String getDescription() {
        return description_;
    }

    public int getEndRanking() {
        return endRanking_;
    }

    public long getEndTime() {
        return endTime_;
    }

    public View getItemContainer() {
        return itemContainer;
    }

    public String getKey() {
        return key_;
    }

    public int getMinLevel() {
        return minLevel_;
    }

    public int getStartRanking() {
        return startRanking_;
    }

    public long getStartTime() {
        return startTime_;
    }

    public int getStock() {
        return stock_;
    }

    /**
     * Valid only for a positive start with an end no lower than it. For example, 1..10 is true,
     * while 0..5 and 5..3 are false; the unset defaults of 0 give false.
     */
    public boolean isRankingValid() {
        return startRanking_ > 0 && endRanking_ >= startRanking_;
    }

    public void setItemContainer(View itemContainer) {
        this.itemContainer = itemContainer;
    }

    public void setDescription(String description) {
        this.description_ = description;
    }

    public void setKey(String key) {
        this.key_ = key;
    }

    public void setEndTime(long endTime) {
        this.endTime_ = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime_ = startTime;
    }

    public void setEndRanking(int endRanking) {
        this.endRanking_ = endRanking;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel_ = minLevel;
    }

    public void setStartRanking(int startRanking) {
        this.startRanking_ = startRanking;
    }

    public void setStock(int stock) {
        this.stock_ = stock;
    }
}
