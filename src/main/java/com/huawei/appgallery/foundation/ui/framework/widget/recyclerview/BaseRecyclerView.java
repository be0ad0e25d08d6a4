/*
 * RecyclerView that shows fixed header and footer views by wrapping the adapter in a
 * HeaderViewAdapter, and tracks the total vertical scroll to limit how far a jump to the top
 * travels. Headers and footers get view types counted by index from 10000 and 20000. setAdapter
 * wraps the adapter only when at least one header or footer exists. Adding one after a plain
 * adapter is set swaps in a wrapper around that adapter. Before any adapter is set, the view is
 * only recorded, and setAdapter wraps it later. A scroll listener added in every constructor keeps
 * totalScrollY up to date.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;

public class BaseRecyclerView extends HwRecyclerView {
    private ArrayList<FixedViewInfo> footerViews;
    private ArrayList<FixedViewInfo> headerViews;
    private RecyclerView.Adapter wrapperAdapter;

    /**
     * Running sum of every dy passed to onScrolled. It starts at 0 and rises or falls with
     * scrolling.
     */
    private int totalScrollY;

    public interface OnRecyclerScrollListener {
        void onItemRangeChanged(RecyclerView recyclerView, int i, int i2, int i3);

        void onScrollStateChanged2(RecyclerView recyclerView, int newState);

        void onScrolled2(RecyclerView recyclerView, int dx, int dy);
    }

    public BaseRecyclerView(@NonNull Context context) {
        super(context);
        this.footerViews = new ArrayList<>();
        this.headerViews = new ArrayList<>();
        this.totalScrollY = 0;
        initScrollListener();
    }

    private void adjustScrollPosition() {
        // The limit is eight times densityDpi in pixels. For example, at densityDpi 480 the limit
        // is 3840; with totalScrollY 10000, scrollBy(0, -6160) jumps back so that 3840 px remain
        // above.
        int limit = getContext().getResources().getDisplayMetrics().densityDpi * 8;
        int scrollY = this.totalScrollY;
        if (scrollY > limit) {
            scrollBy(0, limit - scrollY);
        }
    }

    private void initScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                BaseRecyclerView.this.totalScrollY += dy;
            }
        });
    }

    /**
     * Matches by instance identity and removes only the first match; a view not found leaves the
     * list unchanged. Returning right after the removal avoids iterating past the shifted indices.
     */
    private void removeViewFromList(View view, ArrayList<FixedViewInfo> viewInfos) {
        int size = viewInfos.size();
        for (int i = 0; i < size; i++) {
            if (viewInfos.get(i).view == view) {
                viewInfos.remove(i);
                return;
            }
        }
    }

    private void updateWrapperAdapter() {
        // Wraps the current adapter, the plain one set earlier, and installs the wrapper through
        // the superclass so setAdapter does not wrap it a second time.
        this.wrapperAdapter = createWrapperAdapter(this.wrapperAdapter, this.headerViews, this.footerViews);
        super.setAdapter(this.wrapperAdapter);
    }

    public void addFooterView(View view) {
        // Footers take the full width and their own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FixedViewInfo fixedViewInfo = new FixedViewInfo();
        fixedViewInfo.view = view;
        // footer view types start at 20000
        fixedViewInfo.itemViewType = this.footerViews.size() + 20000;
        this.footerViews.add(fixedViewInfo);
        RecyclerView.Adapter hVar = this.wrapperAdapter;
        // With no adapter set yet, the footer is only recorded; setAdapter wraps it later.
        if (hVar != null) {
            // An existing wrapper is kept and just notified; a plain adapter is wrapped first.
            if (!(hVar instanceof HeaderViewAdapter)) {
                updateWrapperAdapter();
            }
            this.wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FixedViewInfo fixedViewInfo = new FixedViewInfo();
        fixedViewInfo.view = view;
        // header view types start at 10000
        fixedViewInfo.itemViewType = this.headerViews.size() + 10000;
        this.headerViews.add(fixedViewInfo);
        RecyclerView.Adapter hVar = this.wrapperAdapter;
        if (hVar != null) {
            if (!(hVar instanceof HeaderViewAdapter)) {
                updateWrapperAdapter();
            }
            this.wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used by both setAdapter and updateWrapperAdapter, so overriding it changes the wrapper on
     * both paths.
     */
    public HeaderViewAdapter createWrapperAdapter(@Nullable RecyclerView.Adapter adapter, ArrayList<FixedViewInfo> headerViews, ArrayList<FixedViewInfo> footerViews) {
        return new HeaderViewAdapter(adapter, headerViews, footerViews);
    }

    public boolean hasFooterViews() {
        return !this.footerViews.isEmpty();
    }

    public boolean hasHeaderViews() {
        return !this.headerViews.isEmpty();
    }

    public void removeFooterView(View view) {
        if (this.footerViews.isEmpty()) {
            return;
        }
        RecyclerView.Adapter hVar = this.wrapperAdapter;
        // Notifies only when the wrapper reports that it removed the view.
        if ((hVar instanceof HeaderViewAdapter) && ((HeaderViewAdapter) hVar).removeFooter(view)) {
            this.wrapperAdapter.notifyDataSetChanged();
        }
        removeViewFromList(view, this.footerViews);
        // Renumbers the remaining footers so the types stay contiguous. For example, footers
        // 20000, 20001 and 20002 with the middle one removed become 20000 and 20001.
        for (int i = 0; i < this.footerViews.size(); i++) {
            this.footerViews.get(i).itemViewType = i + 20000;
        }
    }

    @Override
    public void scrollToTop() {
        // The posted runnable runs after super.scrollToTop() has returned, so the distance limit
        // is applied on the next main-thread pass.
        post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BaseRecyclerView.this.adjustScrollPosition();
            }
        });
        super.scrollToTop();
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // Without headers or footers, the caller's adapter is installed directly and no wrapper is
        // created.
        this.wrapperAdapter = (hasHeaderViews() || hasFooterViews()) ? createWrapperAdapter(adapter, this.headerViews, this.footerViews) : adapter;
        super.setAdapter(this.wrapperAdapter);
    }

    public int getFooterCount() {
        return this.footerViews.size();
    }

    public int getHeaderCount() {
        return this.headerViews.size();
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Same setup as the other constructors; all three must initialize the lists and the
        // listener in the same way.
        super(context, attributeSet);
        this.footerViews = new ArrayList<>();
        this.headerViews = new ArrayList<>();
        this.totalScrollY = 0;
        initScrollListener();
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.footerViews = new ArrayList<>();
        this.headerViews = new ArrayList<>();
        this.totalScrollY = 0;
        initScrollListener();
    }
}
