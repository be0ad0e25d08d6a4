/*
 * Holds a list of AppInfoBean2 cards and a separate count; setCount does not derive the count from
 * the list, and the count has no getter here.
 */
package com.tortetia.litegames;

import java.util.List;

public class CardListHolder {

    private int count;
    private List<AppInfoBean2> cards;

    public List<AppInfoBean2> getCards() {
        return cards;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCards(List<AppInfoBean2> cards2) {
        this.cards = cards2;
    }
}
