/*
 * Hosts a flexible layout inside a plain ViewGroup by showing only the first item of the layout's
 * data source as a single card view. attachLayout builds the context and adapter and creates the
 * view holder, requestDataChanged later rebinds, creates or removes that holder as the item count
 * changes, and detachLayout tears everything down. The adapter and viewHolder fields are shared by
 * these paths, and every holder operation is skipped while the adapter is null.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;

public class LayoutContainer implements FLayoutHost {

    private com.huawei.flexiblelayout.FLContext flContext;

    private FLayout layout;
    protected com.huawei.flexiblelayout.adapter.FLAdapter adapter;

    protected com.huawei.flexiblelayout.adapter.CardViewHolder viewHolder;
    private final ViewGroup container;

    public LayoutContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Creates, binds and adds the holder for position 0 before signalling attachment, and returns
     * null when there is no adapter.
     */
    private com.huawei.flexiblelayout.adapter.CardViewHolder createItemView() {
        if (adapter != null) {
            int viewType = adapter.getItemViewType(0);
            com.huawei.flexiblelayout.adapter.CardViewHolder cardVH = adapter.createViewHolder(container, viewType);
            adapter.bindViewHolder(cardVH, 0);
            this.container.addView(cardVH.itemView);
            adapter.onViewAttachedToWindow(cardVH);
            return cardVH;
        }
        return null;
    }

    /**
     * Reuses the holder by detaching and unbinding it before binding fresh data at position 0 and
     * reattaching, which keeps attach and detach calls paired.
     */
    private void rebindItemView(com.huawei.flexiblelayout.adapter.CardViewHolder cardViewHolder) {
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(cardViewHolder);
            adapter.unbindHolder(cardViewHolder);
            adapter.bindViewHolder(cardViewHolder, 0);
            adapter.onViewAttachedToWindow(cardViewHolder);
        }
    }

    private void removeItemView(com.huawei.flexiblelayout.adapter.CardViewHolder cardVH) {
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(cardVH);
            adapter.unbindHolder(cardVH);
            this.container.removeView(cardVH.itemView);
        }
    }

    @Override
    public void attachLayout(FLayout layout) {
        // The old holder is removed while the previous adapter is still set, because
        // removeItemView does nothing without one.
        if (viewHolder != null) {
            removeItemView(viewHolder);
            viewHolder = null;
        }
        adapter = null;
        if (layout == null) {
            this.layout = null;
            flContext = null;
        } else {
            this.layout = layout;
            flContext = new com.huawei.flexiblelayout.FLContext(layout, container.getContext());
            if (layout.getDataSource() != null) {
                adapter = new com.huawei.flexiblelayout.adapter.FLAdapter(layout.getDataSource());
                if (adapter.getItemCount() > 0) {
                    viewHolder = createItemView();
                }
            }
        }
    }

    @Override
    public void detachLayout() {
        // Recreates an adapter when none exists so that attachLayout(null) can still detach,
        // unbind and remove the current holder.
        if (adapter == null && layout != null && layout.getDataSource() != null) {
            adapter = new com.huawei.flexiblelayout.adapter.FLAdapter(layout.getDataSource());
        }
        attachLayout(null);
    }

    @Override
    public Orientation getOrientation() {
        return Orientation.VERTICAL;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void requestDataChanged(FLDataChangedRequest dataSource) {
        // No context means no layout is attached, so change requests are ignored.
        if (flContext == null) {
            return;
        }

        if (adapter == null || adapter.getItemCount() == 0) {
            if (viewHolder != null) {
                removeItemView(viewHolder);
                viewHolder = null;
            }
        } else {
            if (viewHolder != null) {
                rebindItemView(viewHolder);
            } else {
                viewHolder = createItemView();
            }
        }
    }
}
