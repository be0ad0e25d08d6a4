/*
 * Wraps an FLAdapter built from the given data source and forwards creation, binding, and attach,
 * detach and recycle callbacks to it for card holders. When an SNodeDataProvider is set, its count
 * replaces the delegate's. Any position at or past the delegate's own count gets view type -1000
 * and is shown with the internal loading holder. Item ids equal positions.
 */
package com.tortetia.litegames;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.adapter.CardViewHolder;
import com.huawei.flexiblelayout.adapter.FLAdapter;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateListener;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateOwner;
import com.huawei.flexiblelayout.data.DataSource2;

import org.jetbrains.annotations.NotNull;

/**
 * A RecyclerView adapter delegating to the flexible layout adapter. Positions past the
 * delegate's items are shown as a loading view.
 */
public class FlexibleRecyclerAdapter extends RecyclerView.Adapter
        implements ViewHolderAttachStateOwner<CardViewHolder> {

    private final FLAdapter adapter;
    /**
     * Optional and null until setDataSource is called; while null, the delegate's count is used.
     */
    private SNodeDataProvider dataSource;

    @Override
    public void addViewHolderAttachStateListener(@NonNull @NotNull ViewHolderAttachStateListener<CardViewHolder> exposureListener) {
        if (adapter != null) {
            adapter.addViewHolderAttachStateListener(exposureListener);
        }
    }

    @Override
    public void removeViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<CardViewHolder> exposureListener) {
        if (adapter != null) {
            adapter.removeViewHolderAttachStateListener(exposureListener);
        }
    }

    public FlexibleRecyclerAdapter(DataSource2 dataSource) {
        this.adapter = new FLAdapter(dataSource);
        // With stable ids on, getItemId below makes each id equal to its position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return dataSource != null ? dataSource.getItemCount() : adapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, if the delegate has 10 items and the provider reports 12, positions 10 and
        // 11 return -1000 and show loading rows.
        if (position >= adapter.getItemCount()) {
            return -1000;
        } else {
            return adapter.getItemViewType(position);
        }
    }

    public void setDataSource(SNodeDataProvider dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows carry no data, so binding only switches their progress bar to
        // indeterminate.
        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        } else {
            adapter.onBindViewHolder((CardViewHolder) viewHolder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // This must match the -1000 from getItemViewType; every other type is created by the
        // delegate.
        if (viewType == -1000) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    ResourceIds26.layoutResId, viewGroup, false);
            viewHolder = new LoadingViewHolder(view);
        } else {
            viewHolder = adapter.onCreateViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Only card holders are forwarded, and the value returned is the base class's answer.
        if (adapter != null && viewHolder instanceof CardViewHolder) {
            adapter.onFailedToRecycleView((CardViewHolder) viewHolder);
        }
        return super.onFailedToRecycleView(viewHolder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (adapter != null && viewHolder instanceof CardViewHolder) {
            adapter.onViewAttachedToWindow((CardViewHolder) viewHolder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        if (adapter != null && viewHolder instanceof CardViewHolder) {
            adapter.onViewDetachedFromWindow((CardViewHolder) viewHolder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The delegate handles the holder before the base class recycles it.
        if (adapter != null && viewHolder instanceof CardViewHolder) {
            adapter.onViewRecycled((CardViewHolder) viewHolder);
        }
        super.onViewRecycled(viewHolder);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // Finds the progress bar inside the inflated loading layout, which onBindViewHolder
            // relies on.
            progressBar = (ProgressBar) itemView.findViewById(ResourceIds24.resourceId);
        }
    }
}
