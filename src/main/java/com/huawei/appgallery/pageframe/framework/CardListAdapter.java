/*
 * RecyclerView adapter that hands view creation, binding, view types, item counts and view
 * lifecycle events to an FLAdapter built over the provider's DataSource2. On top of that it adds
 * click and long-click listeners and makes sure each item view has RecyclerView layout params.
 * Provider events arrive through onDataClear, onRefresh and onDataChanged. Clearing and
 * notifyDataSetChanged are posted to the RecyclerView when it is computing a layout, because
 * RecyclerView throws IllegalStateException for changes made during layout. The data source is
 * read from the provider once in the constructor, so it has to be set before the adapter is
 * created.
 */
package com.huawei.appgallery.pageframe.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.flexiblelayout.data.DataSource2;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BaseCardAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CardListAdapter extends BaseCardAdapter
        implements com.huawei.flexiblelayout.adapter.ViewHolderAttachStateOwner<com.huawei.flexiblelayout.adapter.CardViewHolder> {
    /**
     * Captured once from the provider; the adapter keeps using this instance even if the
     * provider's data source is replaced later.
     */
    private DataSource2 dataList;
    private com.huawei.flexiblelayout.adapter.FLAdapter flexibleAdapter;

    public CardListAdapter(Context context, CardDataProviderV2 dataProvider) {
        super(context, dataProvider);
        this.dataList = dataProvider.getFlexibleData();
        // setHasStableIds depends on getItemId giving the same id to the same node data across
        // changes.
        this.flexibleAdapter = new com.huawei.flexiblelayout.adapter.FLAdapter(dataList);
        setHasStableIds(true);
    }

    /**
     * Skips clearing when there is no data source or it is already empty.
     */
    private void clearData() {
        if (this.dataList != null && this.dataList.getSize() != 0) {
            this.dataList.clear();
        }
    }

    /**
     * Does nothing while the adapter is not attached to a RecyclerView. The deferred call catches
     * IllegalStateException, because the state may still reject the change when the posted task
     * runs.
     */
    private void notifyDataChanged() {
        if (recyclerView != null) {
            if (!recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyDataSetChanged();
                        } catch (IllegalStateException e) {
                            AppLogger2.logErrorException("CardListAdapterV2",
                                    "notifyDataChanged e: ", e);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public com.huawei.flexiblelayout.adapter.CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        com.huawei.flexiblelayout.adapter.CardViewHolder viewHolder = flexibleAdapter.onCreateViewHolder(parent, viewType);

        RecyclerView.LayoutParams params;
        if (viewHolder.itemView.getLayoutParams() == null) {
            params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } else {
            ViewGroup.LayoutParams tmp = viewHolder.itemView.getLayoutParams();
            if (tmp instanceof ViewGroup.MarginLayoutParams) {
                params = new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) tmp);
            } else {
                params = new RecyclerView.LayoutParams(tmp);
            }
        }
        viewHolder.itemView.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onDataClear() {
        if (recyclerView != null) {
            if (!recyclerView.isComputingLayout()) {
                clearData();
            } else {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            clearData();
                        } catch (IllegalStateException e) {
                            AppLogger2.logErrorException("CardListAdapterV2",
                                    "onDataClear e: ", e);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void addViewHolderAttachStateListener(@NonNull @NotNull
            com.huawei.flexiblelayout.adapter.ViewHolderAttachStateListener<com.huawei.flexiblelayout.adapter.CardViewHolder> listener) {
        if (flexibleAdapter != null) {
            flexibleAdapter.addViewHolderAttachStateListener(listener);
        }
    }

    @Override
    public void removeViewHolderAttachStateListener(@NonNull @NotNull
            com.huawei.flexiblelayout.adapter.ViewHolderAttachStateListener<com.huawei.flexiblelayout.adapter.CardViewHolder> listener) {
        if (flexibleAdapter != null) {
            flexibleAdapter.removeViewHolderAttachStateListener(listener);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh listener runs first, then the adapter is marked changed and redrawn.
        if (getCardListener() != null) {
            getCardListener().onRefresh();
        }
        setDataChanged(true);
        notifyDataChanged();
    }

    @Override
    public int getItemCount() {
        return flexibleAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Objects.hash on a single value gives 31 plus that value's hashCode (31 for null). Nodes
        // whose hash codes are equal therefore share an id.
        return Objects.hash(dataList.getData(position));
    }

    @Override
    public int getItemViewType(int position) {
        return flexibleAdapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // set click listener
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // set longClick listener
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    int pos = holder.getLayoutPosition();
                    longClickListener.onItemLongClick(holder.itemView, pos);
                }
                // The long click is always consumed, even when no long-click listener is set.
                return true;
            }
        });

        // The cast assumes the holder came from onCreateViewHolder, which always returns an
        // FLAdapter CardViewHolder.
        flexibleAdapter.onBindViewHolder((com.huawei.flexiblelayout.adapter.CardViewHolder) holder, position);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // Each lifecycle callback is forwarded to the FLAdapter only for its own holder type.
        // Attach and detach call super first, while recycling notifies the FLAdapter before super.
        if (flexibleAdapter != null && holder instanceof com.huawei.flexiblelayout.adapter.CardViewHolder) {
            flexibleAdapter.onFailedToRecycleView((com.huawei.flexiblelayout.adapter.CardViewHolder) holder);
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (flexibleAdapter != null && holder instanceof com.huawei.flexiblelayout.adapter.CardViewHolder) {
            flexibleAdapter.onViewAttachedToWindow((com.huawei.flexiblelayout.adapter.CardViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (flexibleAdapter != null && holder instanceof com.huawei.flexiblelayout.adapter.CardViewHolder) {
            flexibleAdapter.onViewDetachedFromWindow((com.huawei.flexiblelayout.adapter.CardViewHolder) holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (flexibleAdapter != null && holder instanceof com.huawei.flexiblelayout.adapter.CardViewHolder) {
            flexibleAdapter.onViewRecycled((com.huawei.flexiblelayout.adapter.CardViewHolder) holder);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onDataChanged() {
        notifyDataChanged();
    }
}
