/*
 * Base for card nodes that hold a context, a cardSpace gap read from resources, and a flag
 * tracking whether the node's view is attached to a window. Most hooks return fixed defaults that
 * subclasses change by overriding. CardClickListener forwards throttled clicks on a card to a
 * CardDataSource.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appmarket.hiappbase.Dimens;
import com.huawei.appmarket.hiappbase.Layouts;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AppLogger2;

import java.util.ArrayList;

/**
 * 带间距，增加限流的
 *
 */
public abstract class BaseNode extends AbsNode {

    protected int cardSpace;
    protected Context context;

    private boolean isViewAttachedToWindow = false;

    public BaseNode() {
    }

    /**
     * The float dimension from Dimens.cardSpace is truncated to whole pixels, so 12.75 becomes 12.
     * The no-argument constructor leaves context null and cardSpace 0 until they are set.
     */
    public BaseNode(Context context, int cardNumberPreLine) {
        this.cardNumberPreLine = cardNumberPreLine;
        this.cardSpace = (int) context.getResources()
                .getDimension(Dimens.cardSpace);
        this.context = context;
    }

    /**
     * The cast throws ClassCastException when the card at index is not a BaseCard.
     */
    public BaseCard getItem(int index) {
        return (BaseCard) getCard(index);
    }

    @Override
    public ViewGroup createContainer(LayoutInflater inflater, ViewGroup parentView) {
        // parentView only supplies layout params; the layout is not attached to it, so inflate
        // returns the inflated child.
        return (ViewGroup) inflater.inflate(Layouts.nodeContainer, parentView, false);
    }

    /**
     * These defaults (no recommend card or node, no exposure lists, exposure enabled) hold unless
     * a subclass overrides them. The exposure getters return null rather than empty lists, so
     * callers must check for null.
     */
    public boolean isIncludeRecommendCard() {
        return false;
    }

    public BaseDistNode getRecommendNode() {
        return null;
    }

    public int getCardSpace() {
        return cardSpace;
    }

    public void setCardSpace(int cardSpace) {
        this.cardSpace = cardSpace;
    }

    public boolean isCalculateChild() {
        return false;
    }

    public boolean isCompositeComponent() {
        return false;
    }

    public boolean isDiscardedByDetachedFromWindow() {
        return false;
    }

    public ArrayList<String> getExposureDetail() {
        return null;
    }

    public ArrayList<String> getExposureExceptCard() {
        return null;
    }

    public boolean isExposureEnabled() {
        return true;
    }

    public boolean isViewAttachedToWindow() {
        return isViewAttachedToWindow;
    }

    /**
     * The flag is set before calling super, so any code reached through super already sees the
     * node as attached.
     */
    @Override
    public void onViewAttachedToWindow() {
        isViewAttachedToWindow = true;
        super.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        // Cleared before super for the same reason, so detach handling already sees false.
        isViewAttachedToWindow = false;
        super.onViewDetachedFromWindow();
    }

    /**
     * Throttling comes from ThrottledClickListener, and only the clicks it lets through reach
     * onThrottledClick.
     */
    public static class CardClickListener extends ThrottledClickListener {
        private CardDataSource cardEventListener;
        private BaseCard card;

        public CardClickListener(CardDataSource cardEventListener, BaseCard baseCard) {
            this.cardEventListener = cardEventListener;
            this.card = baseCard;
        }

        /**
         * Passes event code 9 with the clicked card to the data source. When there is no data
         * source, the click is only logged.
         */
        @Override
        public void onThrottledClick(View v) {
            if (cardEventListener != null) {
                cardEventListener.onLoadResult(9, card);
            } else {
                AppLogger2.logError(BaseNode.class.getSimpleName(), "cardEventListener == null");
            }
        }
    }
}
