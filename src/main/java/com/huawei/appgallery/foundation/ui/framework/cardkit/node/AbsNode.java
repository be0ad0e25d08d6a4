/*
 * Represents one list row of card holders and pushes shared data into them. A subclass builds the
 * row's container and holders and registers them through addCard. setData then binds the chunk's
 * items to the holders by index. The broadcast methods hand the same data source, listener,
 * position or exposure signal to every held card. setLifecycleOwner ties the node to a lifecycle
 * so that onDestroy runs when that lifecycle is destroyed, and the observer does not keep the node
 * alive.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.node;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.RefreshListener;
import com.tortetia.litegames.BaseCardHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 一行卡片的节点，持有该行的所有卡片
 */
public abstract class AbsNode {
    /**
     * Defaults to -1 until a subclass or caller assigns a type; getCardType returns it unchanged.
     */
    public int cardType = -1;
    /**
     * Overwritten with the chunk id on each setData call, and also written as a string into every
     * bean bound there.
     */
    public long layoutId;
    /**
     * Copied into each bean as its page-selected flag during setData, so changing it only affects
     * beans bound afterwards.
     */
    public boolean fragmentSelected = true;
    /**
     * 一行卡片的个数
     */
    protected int cardNumberPreLine = 1;
    /**
     * Holders in insertion order; index i here pairs with item i of the chunk in setData, and
     * addCard keeps null out of the list.
     */
    private ArrayList<BaseCardHolder> mCards = new ArrayList<>();

    /**
     * 卡片在Adapter中的位置
     */
    private int positionInAdapter = 0;

    /**
     * 获取卡片所在列表中的位置
     *
     * @return 位置
     */
    public int getPositionInAdapter() {
        return positionInAdapter;
    }

    /**
     * 设置卡片在列表中的位置
     *
     * @param positionInAdapter 位置
     */
    @CallSuper
    public void setPositionInAdapter(int positionInAdapter) {
        this.positionInAdapter = positionInAdapter;
    }

    /**
     * 获取一个节点内卡片的个数
     *
     * @return 个数
     */
    public int getCardSize() {
        return mCards.size();
    }

    public abstract boolean createChildNode(ViewGroup parent, ViewGroup viewGroup);

    public abstract ViewGroup createContainer(LayoutInflater layoutInflater, ViewGroup viewGroup);

    /**
     * 绑定一行卡片的数据源，没有数据的卡片隐藏占位
     *
     * @param chunk   chunk
     * @param viewGroup viewGroup
     * @return boolean
     */
    public boolean setData(CardChunk chunk, ViewGroup viewGroup) {
        // The loop runs to cardNumberPreLine, not to the number of holders: with 3 per line but
        // only 2 holders, index 2 gets null from getCard and is skipped.
        int cKNum = this.getCardNumberPreLine();
        layoutId = chunk.getId();
        String layoutName = chunk.getName();
        BaseCardHolder baseCard;
        for (int i = 0; i < cKNum; i++) {
            baseCard = this.getCard(i);
            if (baseCard == null) {
                continue;
            }
            // Example: with 3 per line and a chunk of 2 items, item 2 is null, so the third holder
            // is made INVISIBLE; unlike GONE, it still keeps its layout space in the row.
            CardBean bean = chunk.getItem(i);
            // bean为null,填充以占位
            if (bean != null) {
                // Page, layout, uri and first-chunk details are written into the bean before
                // bindCard, so the bind already sees them.
                bean.setPageSelected(fragmentSelected);
                // 设置bean的layoutId
                bean.setLayoutID(String.valueOf(layoutId));
                bean.setLayoutName(layoutName);
                // 透传这个uri到卡片对象中去
                bean.setPageUri(chunk.getSourceUri());
                bean.setFirstChunk(chunk.isFirstChunk());
                baseCard.bindCard(bean, viewGroup);
                // The chunk itself is passed as the card's listener.
                baseCard.setCardListener(chunk);
                baseCard.createView().setVisibility(View.VISIBLE);
            } else {
                baseCard.createView().setVisibility(View.INVISIBLE);
            }
        }
        // Returns true in every case, including when no holder was bound.
        return true;
    }

    /**
     * set fragment LifecycleOwner
     *
     * @param lifecycleOwner lifecycleOwner
     */
    public void setFragmentLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // to support subclass override
    }

    /**
     * 设置要绑定的数据源
     */
    public void setOnClickListener(CardDataSource listener) {
        // Passes the data source to each holder through bindData; no click handler is registered
        // here.
        BaseCardHolder baseCard;
        for (int i = 0; i < this.getCardSize(); i++) {
            baseCard = this.getCard(i);
            if (baseCard == null) {
                continue;
            }
            baseCard.bindData(listener);
        }
    }

    /**
     * 新增单张卡片到容器中
     *
     * @param baseCard baseCard
     */
    public void addCard(BaseCardHolder baseCard) {
        // A null holder is ignored, so holders keep consecutive indexes and a missing card never
        // takes a slot.
        if (null != baseCard) {
            mCards.add(baseCard);
        }
    }

    /**
     * 由子类设置背景
     *
     * @param view view
     */
    public void setBackground(View view) {
    }

    /**
     * 返回一行卡片的界面高宽
     *
     * @return OffsetDimensions
     */
    public OffsetDimensions getOffsetDimensions() {
        // Both values come from the application context's screen metrics, so the result is the
        // full screen height and width, not a measurement of this row.
        int screenHeight = ScreenUiHelper.getScreenMetrics(ApplicationWrapper.getInstance().getContext()).heightPixels;
        int screenWidth = ScreenUiHelper.getScreenWidth(ApplicationWrapper.getInstance().getContext());

        return new OffsetDimensions.OffsetDimensionsBuilder().setHeight(screenHeight).setWidth(screenWidth).build();
    }

    /**
     * 获取指定位置的卡片，越界时返回null
     *
     * @param position int
     * @return BaseCardHolder
     */
    public BaseCardHolder getCard(int position) {
        // A negative or too-large position returns null instead of throwing, which lets setData
        // loop past the number of held cards.
        if (mCards != null && position >= 0 && position < this.mCards.size()) {
            return this.mCards.get(position);
        }
        return null;
    }

    public int getCardType() {
        return cardType;
    }

    public int getCardNumberPreLine() {
        return cardNumberPreLine;
    }

    @Override
    public String toString() {
        return new StringBuilder(64).append(getClass().getName()).append(" {mCards: ").append(mCards).append(", cardNumberPreLine: ").append(cardNumberPreLine).append(", cardType: ").append(cardType).append("}").toString();
    }

    public boolean isCombineKey() {
        return false;
    }

    public void setRefreshListener(RefreshListener listener) {
        BaseCardHolder baseCard;
        // Every holder in the row gets the same refresh listener.
        for (int i = 0; i < this.getCardSize(); i++) {
            baseCard = this.getCard(i);
            if (baseCard == null) {
                continue;
            }
            baseCard.setEventListener(listener);
        }
    }

    /**
     * 把位置设置给每张卡片
     *
     * @param position 位置
     */
    public void setPosition(int position) {
        // Every holder in the row receives the same adapter position, not its own index within the
        // row.
        BaseCardHolder baseCard;
        for (int i = 0; i < this.getCardSize(); i++) {
            baseCard = this.getCard(i);
            if (baseCard == null) {
                continue;
            }
            baseCard.setPosition(position);
        }
    }

    /**
     * 生命周期销毁时回调节点的onDestroy
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // A null owner is ignored. Each non-null call adds a new observer, so registering twice
        // with the same owner makes onDestroy run twice when it is destroyed.
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            // The observer holds this node only weakly, so the lifecycle does not keep a discarded
            // node alive.
            lifecycle.addObserver(new LifecycleObserverImpl(this));
            // Subclass hook, called only after the destroy observer has been added.
            setFragmentLifecycleOwner(lifecycleOwner);
        }
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onViewAttachedToWindow() {
        BaseCardHolder baseCard;
        for (int i = 0; i < this.getCardSize(); i++) {
            baseCard = this.getCard(i);
            if (baseCard == null) {
                continue;
            }
            // Exposure starts on attach and stops on detach, so holders track exposure only while
            // the row is attached to the window.
            baseCard.startExposure();
        }
    }

    public void onViewDetachedFromWindow() {
        BaseCardHolder baseCard;
        for (int i = 0; i < this.getCardSize(); i++) {
            baseCard = this.getCard(i);
            if (baseCard == null) {
                continue;
            }
            baseCard.stopExposure();
        }
    }

    /**
     * Height and width produced by its builder; a value the builder was never given stays 0.
     */
    public static class OffsetDimensions {
        private int height;
        private int width;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public static class OffsetDimensionsBuilder {
            private int height;
            private int width;

            public OffsetDimensions build() {
                OffsetDimensions dimensions = new OffsetDimensions();
                dimensions.height = this.height;
                dimensions.width = this.width;
                return dimensions;
            }

            public OffsetDimensionsBuilder setWidth(int width) {
                this.width = width;
                return this;
            }

            /**
             * Stores the given value as the height.
             */
            public OffsetDimensionsBuilder setHeight(int topOffset) {
                this.height = topOffset;
                return this;
            }
        }
    }

    private static class LifecycleObserverImpl implements LifecycleEventObserver {
        private WeakReference<AbsNode> nodeRef;

        public LifecycleObserverImpl(AbsNode absNode) {
            nodeRef = new WeakReference<>(absNode);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // Only ON_DESTROY is handled; every other event is ignored.
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (nodeRef == null) {
                    return;
                }

                AbsNode absNode = nodeRef.get();
                // The node may already have been garbage-collected, in which case there is nothing
                // to notify.
                if (absNode == null) {
                    return;
                }

                absNode.onDestroy();
            }
        }
    }

}
