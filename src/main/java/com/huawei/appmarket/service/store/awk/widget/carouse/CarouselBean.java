/*
 * Holds a carousel card's state as plain fields: how many items are visible at once, the total
 * count, the current and selected positions, and the list of item beans. The item type is bounded
 * by NormalCardBean, so one class serves several kinds of card.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.tortetia.litegames.CardDataBase;

import java.util.List;

public class CarouselBean<T extends NormalCardBean> extends CardDataBase {
    private int visibleCount;

    private int totalCount;

    private int currentPosition;

    /**
     * Starts at -1 rather than the int default 0, so a fresh bean can be told apart from one whose
     * first item was selected.
     */
    private int selectedPosition = -1;

    private List<T> cardList;

    public int getVisibleCount() {
        return visibleCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<T> getCardList() {
        return cardList;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCardList(List<T> cardList) {
        this.cardList = cardList;
    }
}
