/*
 * Bridges the card list's RecyclerView adapter to a flexible-layout CardAdapter built over the
 * provider's data source at construction. View creation, binding, view types, item count and
 * attach/detach events are all forwarded to that delegate. Each created view passes the lifecycle
 * owner to the AbsNode tags found in its view tree. Data clears and change notifications go
 * through the RecyclerView and are posted for later when it is computing a layout.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.CardListAdapter;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.flexiblelayout.adapter.ViewHolder;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateListener;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateOwner;
import com.huawei.flexiblelayout.data.FLCardDataSource;

public class CardListAdapterV2 extends CardListAdapter implements ViewHolderAttachStateOwner {
    private static final String TAG = "CardListAdapterV2";
    private CardAdapter cardAdapter;
    private FLCardDataSource dataSource;
    private LifecycleOwner lifecycleOwner;

    public CardListAdapterV2(Context context, CardDataProviderV2 cardDataProviderV2) {
        super(context, cardDataProviderV2);
        // The data source is read once here; a later setDataSource on the provider reaches neither
        // this adapter nor its CardAdapter.
        this.dataSource = cardDataProviderV2.getDataSource();
        this.cardAdapter = new CardAdapter(dataSource);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = cardAdapter.onCreateViewHolder(parent, viewType);
        // Nodes get the lifecycle owner only here, when the holder is created, so
        // setLifecycleOwner must come before holders are created; holders made earlier are not
        // updated.
        initNode(holder.itemView);
        return holder;
    }

    private void initNode(View view) {
        if (view == null || lifecycleOwner == null) {
            return;
        }
        Object result = view.getTag();
        // Depth-first walk in which descent stops at any view whose tag is an AbsNode, so AbsNode
        // tags nested below it are not visited.
        if (result instanceof AbsNode) {
            ((AbsNode) result).setLifecycleOwner(lifecycleOwner);
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    initNode(parent.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Only the attach, detach and listener methods check for a null delegate, so after this
        // call they do nothing.
        this.cardAdapter = null;
        this.dataSource = null;
        this.lifecycleOwner = null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The click listener is attached only if one is registered at bind time. It reads
        // getLayoutPosition at click time, so a moved item reports its current position, not the
        // one it was bound at.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, itemPosition);
                }
            });
        }
        // Always attached and always returns true, so the long press is consumed even when no
        // long-click listener is registered.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    int itemPosition = holder.getLayoutPosition();
                    onItemLongClickListener.onItemLongClick(holder.itemView, itemPosition);
                }
                return true;
            }
        });

        // The cast requires the holder to come from onCreateViewHolder, which returns the
        // flexible-layout ViewHolder.
        cardAdapter.onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return cardAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return cardAdapter.getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (cardAdapter != null) {
            cardAdapter.onViewAttachedToWindow((ViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (cardAdapter != null) {
            cardAdapter.onViewDetachedFromWindow((ViewHolder) holder);
        }
    }

    @Override
    public void addViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<ViewHolder> listener) {
        if (cardAdapter != null) {
            cardAdapter.addViewHolderAttachStateListener(listener);
        }
    }

    @Override
    public void removeViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<ViewHolder> listener) {
        if (cardAdapter != null) {
            cardAdapter.removeViewHolderAttachStateListener(listener);
        }
    }

    @Override
    public void onDataUpdated() {
        // Reads the listener field into a local once, so the null check and the call use the same
        // reference.
        CardDataProvider.OnDataListener onDataListener = this.onDataListener;
        if (onDataListener != null) {
            onDataListener.onDataUpdated();
        }
        setDataChanged(true);
        notifyDataChanged();
    }

    @Override
    public void onDataClear() {
        if (recyclerView != null) {
            // RecyclerView throws IllegalStateException if its data changes during a layout pass,
            // so the clear is posted to run afterwards, and the posted run still catches and logs
            // that exception. Without an attached RecyclerView nothing is cleared.
            if (!recyclerView.isComputingLayout()) {
                clearData();
            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            clearData();
                        } catch (IllegalStateException e) {
                            HiAppLog.e(TAG, "clear e: ", e);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void notifyUpdateCurrentPage() {
        notifyDataChanged();
    }

    private void clearData() {
        if (dataSource != null) {
            // Skips the clear when there is no source or it is already empty; no redraw is
            // requested here.
            if (dataSource.getSize() != 0) {
                dataSource.clear();
            }
        }
    }

    private void notifyDataChanged() {
        if (recyclerView != null) {
            // Same deferral as onDataClear: notifyDataSetChanged runs now unless a layout is being
            // computed, and then through post; nothing happens without an attached RecyclerView.
            if (!recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyDataSetChanged();
                        } catch (IllegalStateException e) {
                            HiAppLog.e(TAG, "clear e: ", e);
                        }
                    }
                });
            }
        }
    }
}
