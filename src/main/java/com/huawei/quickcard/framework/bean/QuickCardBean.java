package com.huawei.quickcard.framework.bean;

import com.huawei.quickcard.base.annotation.DoNotShrink;

/**
 * A parsed quick card: the root element of its layout tree, which the card parser sets. A bean
 * whose parse found no card keeps a null card.
 */
@DoNotShrink
public class QuickCardBean {
    private CardElement card;

    public CardElement getCard() {
        return card;
    }

    public void setCard(CardElement card) {
        this.card = card;
    }
}
