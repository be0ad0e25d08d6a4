package com.huawei.appgallery.search.ui.card;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;

/**
 * Child card inside BaseCompositeCard that keeps its own index and sibling count.
 */
public class BaseCompositeItemCard extends BaseDistCard {

    private int siblingCount;
    private int itemPosition;

    public BaseCompositeItemCard(Context context) {
        super(context);
    }

    /**
     * Returning true stops the parent from tagging this item's view with its detailId and from
     * registering it for exposure.
     */
    protected boolean isClickTagDisabled() {
        return false;
    }

    @Override
    public void setPosition(int position) {
        this.itemPosition = position;
    }

    public void setSiblingCount(int siblingCount) {
        this.siblingCount = siblingCount;
    }

    /**
     * True for the first of the siblings that the parent laid out.
     */
    protected boolean isFirstChild() {
        return itemPosition == 0;
    }

    /**
     * True for the last of the siblings that the parent laid out, e.g. position 2 of 3.
     */
    protected boolean isLastItem() {
        return itemPosition == siblingCount - 1;
    }
}
