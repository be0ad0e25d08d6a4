/*
 * Wraps another RecyclerView adapter and shows fixed header views before its items and footer
 * views after them. Positions map as follows: 0 to h−1 are headers, the next n are the wrapped
 * items shifted by h, and the rest are footers. Data observers and most lifecycle calls are
 * forwarded to the wrapped adapter. Grid and staggered layouts give headers and footers the full
 * row. When the wrapped adapter is null or empty, the item count is 0, so headers and footers are
 * not shown either.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewAdapter extends RecyclerView.Adapter {

    private static final String TAG = "HeaderViewAdapter";

    /**
     * wrappedAdapter
     */
    private RecyclerView.Adapter wrappedAdapter;
    private List<FixedViewInfo> headers;
    private List<FixedViewInfo> footers = new ArrayList<>();

    /**
     * HeaderViewAdapter
     *
     * @param adapter wrapped adapter
     * @param headers headers
     * @param footers footers
     */
    public HeaderViewAdapter(RecyclerView.Adapter adapter, List<FixedViewInfo> headers, List<FixedViewInfo> footers) {
        this.wrappedAdapter = adapter;
        // The lists are kept by reference, not copied, so removeHeader and removeFooter change the
        // caller's lists too.
        this.footers = footers;
        this.headers = headers;
    }

    private int countFooters() {
        return footers.size();
    }

    private int countHeaders() {
        return headers.size();
    }

    /**
     * Example: with 2 headers, 5 items and 1 footer, only position 7 is a footer position.
     */
    private boolean isFooterPosition(int position) {
        int headerCount = countHeaders();
        int footerCount = countFooters();
        int wrappedAdapterSize = wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
        return position >= headerCount + wrappedAdapterSize
                && position < headerCount + footerCount + wrappedAdapterSize;
    }

    private boolean isHeaderPosition(int position) {
        return position < countHeaders();
    }

    /**
     * Both headers and footers are hidden unless the wrapped adapter has at least one item.
     */
    @Override
    public int getItemCount() {
        if (wrappedAdapter != null && wrappedAdapter.getItemCount() != 0) {
            return wrappedAdapter.getItemCount() + countHeaders() + countFooters();
        }

        return 0;
    }

    /**
     * A header position returns the type stored in its FixedViewInfo. Example: with 2 headers, 5
     * items and 1 footer, position 3 maps to wrapped position 1, and position 7 maps to footer
     * index 7−5−2 = 0. Any position past the footers makes footers.get throw.
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = countHeaders();
        int wrappedCount = 0;
        if (headerCount > position) {
            return headers.get(position).itemViewType;
        }

        if (wrappedAdapter != null) {
            int localPosition;
            wrappedCount = wrappedAdapter.getItemCount();
            localPosition = position - headerCount;
            if (localPosition < wrappedCount) {
                return wrappedAdapter.getItemViewType(localPosition);
            }
        }

        int localPosition = position - wrappedCount - countHeaders();
        return footers.get(localPosition).itemViewType;
    }

    /**
     * footer size
     *
     * @return size
     */
    public int getFooterCount() {
        return footers.size();
    }

    /**
     * header size
     *
     * @return size
     */
    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * getWrappedAdapter
     *
     * @return wrappedAdapter
     */
    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * footer not empty
     *
     * @return boolean
     */
    public boolean hasFooters() {
        return !CollectionUtils.isEmpty(footers);
    }

    /**
     * header not empty
     *
     * @return boolean
     */
    public boolean hasHeaders() {
        return !CollectionUtils.isEmpty(headers);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        if (wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Headers and footers span the full row
            gridLayoutManager
                    .setSpanSizeLookup(
                            new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return isHeaderPosition(position) || isFooterPosition(position)
                                            ? gridLayoutManager.getSpanCount()
                                            : 1;
                                }
                            });
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headerCount = countHeaders();
        if (wrappedAdapter != null && position >= headerCount) {
            int adapterCount = wrappedAdapter.getItemCount();
            final int adapterPos = position - headerCount;
            if (adapterPos < adapterCount) {
                wrappedAdapter.onBindViewHolder(holder, adapterPos);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 10000+i selects header i and 20000+i selects footer i. A fixed view that already
        // has a parent cannot be added again, so an empty placeholder view is returned in its
        // place.
        if (viewType >= 10000 && viewType < 10000 + countHeaders()) {
            View view = headers.get(viewType - 10000).view;
            if (view.getParent() != null) {
                AppLogger2.logWarning(TAG, "headview getParent is not null");
                return new EmptyViewHolder(new View(parent.getContext()));
            }

            return new FixedViewHolder(view);
        }

        if (viewType >= 20000 && viewType < 20000 + countFooters()) {
            View view = footers.get(viewType - 20000).view;
            if (view.getParent() != null) {
                AppLogger2.logWarning(TAG, "footerView getParent is not null");
                return new EmptyViewHolder(new View(parent.getContext()));
            }

            return new FixedViewHolder(view);
        }

        if (wrappedAdapter != null) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        // Reached only when the wrapped adapter is null and the type is not a header or footer
        // type.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (wrappedAdapter != null) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // FixedViewHolder instances are not passed to the wrapped adapter, while EmptyViewHolder
        // placeholders are.
        if (wrappedAdapter != null && !(holder instanceof FixedViewHolder)) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }

        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

        // Staggered layouts have no span lookup, so each header or footer holder is marked
        // full-span as it attaches.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (isFooterPosition(holder.getLayoutPosition()) || isHeaderPosition(
                    holder.getLayoutPosition())) {
                StaggeredGridLayoutManager.LayoutParams p =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (wrappedAdapter != null && !(holder instanceof FixedViewHolder)) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Every recycled holder, fixed ones included, is forwarded.
        if (wrappedAdapter != null) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    /**
     * removeFooter
     *
     * @param footer view
     * @return boolean
     */
    boolean removeFooter(View footer) {
        // The match is by view identity, and only the first matching entry is removed. Returns
        // false if the view is not a footer.
        for (int i = 0; i < footers.size(); ++i) {
            if (footers.get(i).view == footer) {
                footers.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * removeHeader
     *
     * @param header view
     * @return boolean
     */
    boolean removeHeader(View header) {
        // The match is by view identity, as in removeFooter; only the first matching header is
        // removed.
        for (int i = 0; i < headers.size(); ++i) {
            if (headers.get(i).view == header) {
                headers.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // The same observer is also registered on the wrapped adapter, so change notifications
        // from the wrapped adapter reach the RecyclerView directly.
        super.registerAdapterDataObserver(observer);

        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);

        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
    }

    /**
     * A placeholder holder for a header or footer view that already has a parent, or for any type
     * when there is no wrapped adapter.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marks holders for header and footer views so that attach and detach calls are not forwarded
     * to the wrapped adapter.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
