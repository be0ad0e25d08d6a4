/*
 * Wraps a ViewContainer in a RecyclerView holder so that binding and visitor walks reach the
 * container, using the FLContext given at construction for every bind.
 */
package com.huawei.flexiblelayout.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * View holder for bridging {@link RecyclerView.ViewHolder} and {@link ViewContainer}.
 */
public class ViewHolder extends RecyclerView.ViewHolder implements Visit {
    private final FLContext mFlContext;
    private ViewContainer mViewContainer;

    public ViewHolder(FLContext flContext, @NonNull View container, ViewContainer viewContainer) {
        super(container);
        mViewContainer = viewContainer;
        mFlContext = flContext;
    }

    public void setData(FLCardDataGroup.Cursor cursor) {
        mViewContainer.setData(mFlContext, cursor);
    }

    @Override
    public void visit(@NonNull Visitor visitor) {
        // Containers that do not implement Visit are skipped, so the visitor sees nothing for this
        // holder.
        if (mViewContainer instanceof Visit) {
            ((Visit) mViewContainer).visit(visitor);
        }
    }
}
