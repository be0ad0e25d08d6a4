/*
 * Plain state holder on top of BaseCardData for a carousel: a card list and four positions, with
 * setters that store values without any check, so keeping the positions in range and in order is
 * up to callers.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.tortetia.litegames.BaseCardData;

import java.util.List;

public class CarouselData<T extends NormalCardBean> extends BaseCardData {
    private int endPosition;
    private int position;
    /**
     * Starts at -1 while the other positions start at 0, so an unset selection can be told apart
     * from the first item.
     */
    private int selectedPosition = -1;
    private int startPosition;
    private List<T> cards;

    public int getStartPosition() {
        return this.startPosition;
    }

    public int getEndPosition() {
        return this.endPosition;
    }

    public int getPosition() {
        return this.position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public List<T> getCards() {
        return this.cards;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCards(List<T> cards) {
        // Keeps the given list object itself, so later changes to that list show through getCards.
        this.cards = cards;
    }
}
