/*
 * Adapts a CardDataProvider's chunks to a RecyclerView: each view type becomes an AbsNode built by
 * CardFactory, whose container is the row view, and each bind hands the node the chunk at that
 * position along with its page type, first-chunk flag and CSS rule. The adapter registers itself
 * with the provider at construction as chunk and refresh listener. Provider changes then arrive
 * either as onDataChanged, which re-notifies the whole list, or as onRefresh, which re-feeds data
 * only to visible rows. Click listeners, card listeners and a weakly held visibility owner are set
 * by callers and read when rows are created or bound, and destroy() unhooks the provider.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.lifecycle.BaseRecycleViewAdapter;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.ClickListener;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.RefreshListener;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.OnDataRange;

import java.lang.ref.WeakReference;

public class BaseCardAdapter extends BaseRecycleViewAdapter
        implements OnDataRange, CardDataProvider.RefreshListener {
    protected Context context;

    private LayoutInflater inflater;

    protected CardDataProvider dataProvider;

    /**
     * Handed to each node only when its holder is created, so changing it later reaches only rows
     * created afterwards; the same holds for cardListener.
     */
    private CardDataSource cardEventListener;

    private RefreshListener cardListener;

    protected CardDataProvider.DataChangeListener dataUpdateListener;

    protected OnItemClickListener clickListener;

    protected OnItemLongClickListener longClickListener;

    /**
     * Set by setListView or on attach; while null, onDataChanged skips notifying the list and
     * onRefresh does nothing.
     */
    protected RecyclerView recyclerView;

    /**
     * Held weakly so the adapter never keeps the owner alive; a collected owner simply stops
     * updating fragmentSelected.
     */
    private WeakReference<VisibleItem> ownerRef;

    public BaseCardAdapter(Context context, CardDataProvider cardDataProvider) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataProvider = cardDataProvider;
        // The provider keeps a reference to this adapter from here on until destroy() clears both
        // registrations.
        cardDataProvider.setChunkListener(this);
        this.dataProvider.setRefreshListener(this);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsNode node = createNode(viewType);
        // An unknown view type still needs a holder, so an empty View with a null node is returned
        // and later binds skip all node work for it.
        if (node == null) {
            CardFrameType.INSTANCE.w("CardListAdapter", "onCreateViewHolder, node == null");
            return new CardViewHolder(new View(this.context), null, parent);
        }
        ViewGroup container = node.createContainer(inflater, null);
        // Rows span the list's width and size their height to content.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (this.lifecycleHost != null) {
            node.setLifecycleOwner(this.lifecycleHost.getLifecycleOwner());
        }
        node.setBackground(container);
        // When child creation fails, the holder still wraps the node, but it gets no listeners, no
        // tag and no onCreate call.
        if (node.createChildNode(container, parent)) {
            node.setOnClickListener(this.cardEventListener);
            node.setRefreshListener(this.cardListener);
            container.setTag(node);
            node.onCreate();
        }
        return new CardViewHolder(container, node, parent);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            // Attached only if a listener exists at bind time, so a listener set later reaches
            // only rows bound after that.
            if (this.clickListener != null) {
                cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Read at click time rather than captured at bind, so a row that moved
                        // since binding reports its current position.
                        int pos = cardHolder.getLayoutPosition();
                        // Checked again because destroy() may have cleared the listener after this
                        // row was bound.
                        if (BaseCardAdapter.this.clickListener != null) {
                            BaseCardAdapter.this.clickListener.onItemClick(cardHolder.itemView, pos);
                        }
                    }
                });
            }
            cardHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (BaseCardAdapter.this.longClickListener != null) {
                        int pos = cardHolder.getLayoutPosition();
                        BaseCardAdapter.this.longClickListener.onItemLongClick(cardHolder.itemView, pos);
                    }
                    // Returning true consumes the long press even with no listener set, so no
                    // ordinary click follows it.
                    return true;
                }
            });
            CardChunk data = this.dataProvider.getChunkAt(position);
            if (data != null) {
                data.setPageType(this.dataProvider.getPageType());
                // Rewritten on every bind, so a chunk once bound at 0 and later at another
                // position loses the flag.
                if (position == 0) {
                    data.setFirstChunk(true);
                } else {
                    data.setFirstChunk(false);
                }
                applyCssRule(cardHolder.itemView, data.getRule());
            }
            AbsNode node2 = cardHolder.node;
            // With no owner set, or one already collected, fragmentSelected keeps whatever value
            // it had before.
            if (this.ownerRef != null) {
                boolean selected = false;
                VisibleItem owner = this.ownerRef.get();
                if (!(owner == null || node2 == null)) {
                    if (owner.getVisibility() == View.VISIBLE) {
                        selected = true;
                    }
                    node2.fragmentSelected = selected;
                }
            }
            if (node2 != null) {
                // onRefresh reads this stored position back to refetch data.
                node2.setPositionInAdapter(position);
                if (data != null) {
                    node2.setData(data, cardHolder.container);
                }
                node2.setPosition(position);
            }
        }
    }

    @Override
    public boolean hasMore() {
        if (this.dataProvider != null) {
            return this.dataProvider.hasMoreData();
        }
        return false;
    }

    /**
     * Ids follow position, not content: an item moving from 3 to 2 changes its id from 3 to 2.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        return this.dataProvider.getCardTypeAt(position);
    }

    @Override
    protected boolean isViewUpdateAllowed() {
        // Only CSS pages allow in-place view updates; other page types report false.
        return this.dataProvider.getPageType() == CardDataProvider.PageType.CSS_PAGE;
    }

    public AbsNode createNode(int viewType) {
        return CardFactory.createNode(this.context, viewType);
    }

    public int getItemCount() {
        return this.dataProvider.getTotalCardCount();
    }

    @Override
    public void onDataChanged() {
        // The external listener hears of the change before the adapter marks itself changed and
        // notifies the list.
        if (this.dataUpdateListener != null) {
            this.dataUpdateListener.onDataChanged();
        }
        setDataChanged(true);
        if (this.recyclerView != null) {
            // Notifying while RecyclerView computes layout throws IllegalStateException, so the
            // call is posted to the main thread to run after layout; the catch covers it still
            // failing then.
            if (this.recyclerView.isComputingLayout()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        try {
                            BaseCardAdapter.this.notifyDataSetChanged();
                        } catch (IllegalStateException e) {
                            CardFrameType.INSTANCE.e("CardListAdapter", "notifyDataSetChanged IllegalStateException!");
                        }
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onRefresh() {
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            try {
                // A layout manager that is not a LinearLayoutManager throws here, and the catch
                // falls back to a full onDataChanged.
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Re-feeds data to visible rows without rebinding; with first 3 and last 6 the
                // loop updates holders at 3, 4, 5 and 6.
                while (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                    if (holder instanceof CardViewHolder) {
                        CardViewHolder cardViewHolder = (CardViewHolder) holder;
                        // Uses the position stored at bind time; a placeholder holder's null node
                        // throws here and also ends in the full-refresh fallback.
                        CardChunk cardData = this.dataProvider.getChunkAt(cardViewHolder.node.getPositionInAdapter());
                        cardViewHolder.node.setData(cardData, cardViewHolder.container);
                    }
                    firstVisibleItemPosition++;
                }
            } catch (Exception e) {
                onDataChanged();
                CardFrameType.INSTANCE.e("CardListAdapter", "notifyUpdateCurrentPage error: " + e.toString());
            }
        }
    }

    public void setListView(RecyclerView listView) {
        this.recyclerView = listView;
    }

    /**
     * Unhooks this adapter from its provider and drops its listeners and list, so a destroyed
     * page is no longer called back by a provider that outlives it.
     */
    public void destroy() {
        // Card event and refresh listeners and the visibility owner are left set here.
        if (this.dataProvider != null) {
            this.dataProvider.setChunkListener(null);
            this.dataProvider.setRefreshListener(null);
        }
        this.dataUpdateListener = null;
        this.clickListener = null;
        this.longClickListener = null;
        this.recyclerView = null;
    }

    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Overwrites any list passed to setListView, so the last list attached is the one
        // notified.
        this.recyclerView = recyclerView;
    }


    public void applyCssRule(View renderView, CSSRule cssRule) {
        if (renderView != null && cssRule != null) {
            // Skipped when either argument is null, so chunks without a rule keep the view's
            // current styling.
            CSSView.wrap(renderView, cssRule).render();
        }
    }

    public void setVisibleItem(VisibleItem owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    public CardDataSource getCardEventListener() {
        return this.cardEventListener;
    }

    public void setCardEventListener(CardDataSource cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    public RefreshListener getCardListener() {
        return this.cardListener;
    }

    public void setCardListener(RefreshListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setDataChangeListener(CardDataProvider.DataChangeListener listener) {
        this.dataUpdateListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Pairs a row view with its node; the node is null for placeholder rows made for unknown view
     * types.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder implements ClickListener {


        AbsNode node;

        ViewGroup container;

        View itemView;

        public CardViewHolder(@NonNull View itemView, AbsNode node, ViewGroup container) {
            super(itemView);
            this.node = node;
            this.itemView = itemView;
            this.container = container;
        }

        @Override
        public void onPrimaryClick() {
            // Primary clicks forward to the node's detach callback and secondary ones to its
            // attach callback; both do nothing on placeholder rows.
            if (this.node != null) {
                this.node.onViewDetachedFromWindow();
            }
        }

        @Override
        public void onSecondaryClick() {
            if (this.node != null) {
                this.node.onViewAttachedToWindow();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int i);
    }

    public View inflateNode(AbsNode node, ViewGroup view) {
        // Unlike onCreateViewHolder, no RecyclerView layout params or node background are applied
        // here.
        ViewGroup container = node.createContainer(this.inflater, null);
        if (this.lifecycleHost != null) {
            node.setLifecycleOwner(this.lifecycleHost.getLifecycleOwner());
        }
        if (node.createChildNode(container, view)) {
            node.setOnClickListener(this.cardEventListener);
            node.setRefreshListener(this.cardListener);
            container.setTag(node);
            node.onCreate();
        }
        // The container is returned even when child creation failed, in which case it has no tag
        // and no listeners.
        return container;
    }

    public View createItemView(int i, View view, ViewGroup viewGroup) {
        // The passed view is never reused; every call inflates a fresh node for the card type at
        // i.
        AbsNode node = CardFactory.createNode(this.context, this.dataProvider.getCardTypeAt(i));
        if (node != null) {
            return inflateNode(node, viewGroup);
        }
        CardFrameType.INSTANCE.w("CardListAdapter", "createItemView, node == null");
        // A bare view stands in when CardFactory has no node for the type, so callers always get a
        // non-null view.
        return new View(this.context);
    }
}
