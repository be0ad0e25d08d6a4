/*
 * Shows a page of tabs whose tab strip is a horizontal RecyclerView fed by a
 * HorizontalTabsAdapter, with a filter header held in an ExpandScrollLayout. initContentViews
 * builds the list, adapter, spacing and expand layout. updateTabInfo pushes new tabs and filter
 * settings from a PageResponse. refreshTabs and onTabSelected move the adapter's selection and
 * smoothly scroll the strip to it. The adapter field outlives the view while recyclerView is
 * cleared in onDestroyView, so the scrolling code checks recyclerView for null, and setTabList
 * needs initContentViews to have created the adapter first.
 */
package com.huawei.appgallery.pageframe.fragment.multitabs;

import com.huawei.appgallery.foundation.global.GlobalizationUtil;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.WeakCanScrollListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.CentralLinearSmoothScroller;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.horizontal.HorizontalTabsAdapter;
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs.MultiTabsFragmentV2;
import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.huawei.appmarket.framework.widget.SimpleExpandScrollLayout;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PageResponse;
import com.tortetia.litegames.PageFrameDimens;
import com.tortetia.litegames.PageFrameIds;
import com.tortetia.litegames.PageFrameLayouts;
import com.tortetia.litegames.PageParams;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 横向导航分页泛容器
 *
 */
public class HorizontalMultiTabsFragmentV2
    extends MultiTabsFragmentV2<AppListFragmentProtocol<AppListFragmentRequest>> {

    /**
     * 横向导航栏
     */
    private RecyclerView recyclerView;

    /**
     * 横向导航栏适配器
     */
    private HorizontalTabsAdapter adapter;

    @Override
    protected void initContentViews() {
        super.initContentViews();
        this.recyclerView = (RecyclerView) this.rootView.findViewById(PageFrameIds.horizontal_tab_list);
        ScreenUiHelper.addStartEndPadding(recyclerView);
        // Created only on the first view build and kept afterwards, so a rebuilt view reuses the
        // same adapter, with this fragment still set as its tab listener.
        if (this.adapter == null) {
            this.adapter = new HorizontalTabsAdapter();
            this.adapter.setListener(this);
        }
        this.recyclerView.setAdapter(adapter);
        // The list is a new view on each build, so it gets a new horizontal layout manager, which
        // smoothScrollToTab later drives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        SpacingDecoration itemDecoration = new SpacingDecoration();
        // Index -1 appends the decoration after any already added.
        recyclerView.addItemDecoration(itemDecoration, -1);

        setTabList(this.tabItems);
        // 展开栏
        expandScrollLayout = (ExpandScrollLayout) rootView.findViewById(PageFrameIds.expand_scroll_layout);
        filterLayout = (FilterDataLayout) rootView.findViewById(PageFrameIds.filter_data_layout);
        expandScrollLayout.setHeadView(filterLayout);
        expandScrollLayout.setOnScrollListener(new WeakCanScrollListener(this));
        // Only a SimpleExpandScrollLayout takes the tab header view as its scrolling content;
        // other ExpandScrollLayout types skip this step.
        if (expandScrollLayout instanceof SimpleExpandScrollLayout) {
            ((SimpleExpandScrollLayout) expandScrollLayout).setContentView(getTabHeaderView());
        }
        refreshExpandLayout();
    }

    @Override
    public void initTabLayout(@NotNull ViewGroup layout) {
        this.layoutInflater.inflate(PageFrameLayouts.horizontal_tabs_layout, layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Detaches the adapter from the destroyed list. The adapter itself stays in the field
            // for reuse in the next initContentViews.
            recyclerView.setAdapter(null);
        }
        // With the field null, later smoothScrollToTab calls return at once, and scroll listeners
        // still pending skip their work.
        this.recyclerView = null;
    }

    @Override
    protected void updateTabInfo(@NotNull PageResponse tabInfo) {
        if (isDetached()) {
            return;
        }
        super.updateTabInfo(tabInfo);
        setTabList(tabItems);
        if (tabInfo != null) {
            applyDataFilterSwitch(tabInfo.getDataFilterSwitch());
        }
        // Order matters: refreshExpandLayout may swap dataFilterSwitch for the cached switch, and
        // resetFilterIfChanged then compares the result with the cache.
        refreshExpandLayout();
        resetFilterIfChanged();
    }

    /**
     * Syncs the cache and reloads only when the current switch differs from the cached one. A
     * switch with an empty para_ or the cached para_ has already been replaced by the cached
     * object, so equals holds. A switch with para_ "b" against a cached "a" fails equals, is
     * written to the cache and triggers notifyDataChanged.
     */
    private void resetFilterIfChanged() {
        BaseDetailResponse.DataFilterSwitch cachedFilter = getCachedFilterSwitch();
        if (cachedFilter != null && dataFilterSwitch != null) {
            if (!dataFilterSwitch.equals(cachedFilter)) {
                FilterDataLayout.syncCacheValue(dataFilterSwitch);
                notifyDataChanged();
            }
        }
    }

    @Override
    protected void refreshTabs(int index) {
        super.refreshTabs(index);
        // Skipped when no view was ever built; otherwise the adapter redraws with the new
        // selection and the strip scrolls to the position the adapter then reports.
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(index);
            this.adapter.notifyDataSetChanged();
            smoothScrollToTab(this.adapter.getSelectedPosition());
        }
    }

    private void refreshExpandLayout() {
        if (this.expandScrollLayout == null) {
            AppLogger2.logError("HorizontalMultiTabsFragmentV2", "refreshExpandLayout, expandScrollLayout null");
            return;
        }

        // With filtering off, the header is neither present nor expandable, and the filter view is
        // removed from layout.
        if (!filterSwitchEnabled) {
            expandScrollLayout.setHasExpandLayout(false);
            expandScrollLayout.setExpandEnabled(false);
            setViewVisibility(filterLayout, View.GONE);
        } else {
            expandScrollLayout.setHasExpandLayout(true);
            expandScrollLayout.setExpandEnabled(true);
            setViewVisibility(filterLayout, View.VISIBLE);
            filterLayout.setDataFilterListener(this);
            // 获取缓存值
            if (dataFilterSwitch != null && getCachedFilterSwitch() != null) {
                BaseDetailResponse.DataFilterSwitch cachedValue = getCachedFilterSwitch();
                if (TextUtils.isEmpty(dataFilterSwitch.getPara_()) ||
                        dataFilterSwitch.getPara_().equals(cachedValue.getPara_())) {
                    dataFilterSwitch = cachedValue;
                }
            }
            filterLayout.setFilterData(dataFilterSwitch);
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // The base class keeps the selected position, jumps the pager and reports the click.
        super.onTabSelected(tabIndex);
        smoothScrollToTab(tabIndex);
    }

    /**
     * Starts a CentralLinearSmoothScroller toward position and adds a one-shot scroll listener.
     * When the list settles, the listener sends an accessibility event from the selected tab's
     * toggle button and removes itself. Each call adds its own listener. Does nothing without a
     * list, a context or a layout manager.
     */
    private void smoothScrollToTab(int position) {
        if (this.recyclerView == null) {
            return;
        }

        Context context = this.getContext();
        RecyclerView.LayoutManager recyclerViewLayoutManager = this.recyclerView.getLayoutManager();
        if (context != null && recyclerViewLayoutManager != null) {
            RecyclerView.SmoothScroller smoothScroller = new CentralLinearSmoothScroller(context);
            smoothScroller.setTargetPosition(position);
            recyclerViewLayoutManager.startSmoothScroll(smoothScroller);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reads the fragment's fields rather than the callback parameter, so a view
                    // destroyed mid-scroll fails the check and the event is skipped.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            HorizontalMultiTabsFragmentV2.this.recyclerView != null &&
                            HorizontalMultiTabsFragmentV2.this.adapter != null) {
                        // The holder is null when the selected tab is not laid out, for example
                        // when it is scrolled far off screen.
                        HorizontalTabsAdapter.TabViewHolder viewHolder =
                                (HorizontalTabsAdapter.TabViewHolder) HorizontalMultiTabsFragmentV2
                                        .this.recyclerView.findViewHolderForAdapterPosition(
                                                HorizontalMultiTabsFragmentV2.this.adapter.getSelectedPosition());
                        if (viewHolder != null && viewHolder.getToggleButton() != null) {
                            // Type 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED.
                            viewHolder.getToggleButton().sendAccessibilityEvent(8);
                        }
                        HorizontalMultiTabsFragmentV2.this.recyclerView.removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    /**
     * 设置导航tab列表
     *
     */
    public void setTabList(@NotNull List<? extends PageParams> tabs) {
        // The argument is not read: the adapter gets a new list copied from tabItems. The adapter
        // must already exist, which only initContentViews ensures; a call before it throws
        // NullPointerException.
        adapter.setTabs(new ArrayList<>(this.tabItems));
        adapter.setSelectedPosition(getSelectedTabPosition());
        adapter.notifyDataSetChanged();
    }

    /**
     * 横向导航栏间隔
     *
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read once, from the application context, when the decoration is built.
         */
        private boolean isRtl = GlobalizationUtil.isRTL(ApplicationWrapper.getInstance().getContext());

        @Override
        public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            // Every item but the last gets tab_item_spacing on its trailing side: the right in
            // left-to-right layouts, the left in right-to-left ones. With five tabs, positions 0
            // to 3 get the gap and position 4 gets none, so no space trails the strip's end.
            if (parent.getAdapter() != null) {
                if (parent.getChildAdapterPosition(view)
                    != parent.getAdapter().getItemCount() - 1) {
                    int spacing =
                        (int) parent.getResources().getDimension(PageFrameDimens.tab_item_spacing);
                    if (isRtl) {
                        outRect.left = spacing;
                    } else {
                        outRect.right = spacing;
                    }
                }
            }
        }
    }

}
