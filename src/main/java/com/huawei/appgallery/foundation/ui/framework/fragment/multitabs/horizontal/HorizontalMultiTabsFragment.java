/*
 * Shows the pages of a multi-tab screen with a horizontal RecyclerView of tab buttons above the
 * pager and an optional filter header inside an expandable scroll layout. initContentLayout builds
 * the tab strip, makes this fragment the adapter's listener and wires the filter header. Taps come
 * back through onTabSelected, which lets the base class switch pages and then scrolls the strip to
 * the tapped tab. When new page data arrives, updateTabInfo refreshes the tabs, the filter switch
 * and the header, then reloads if the cached filter differs. The tab adapter outlives the view,
 * while the RecyclerView reference is dropped in onDestroyView.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.horizontal;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.WeakCanScrollListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.CentralLinearSmoothScroller;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.TabSelectionListener;
import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.huawei.appmarket.framework.widget.SimpleExpandScrollLayout;
import com.huawei.appmarket.hiappbase.Dimens;
import com.huawei.appmarket.hiappbase.Layouts;
import com.huawei.appmarket.hiappbase.ViewIds;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.TabPageConfig;
import com.tortetia.litegames.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment with horizontal ToggleButton tabs.
 */
public class HorizontalMultiTabsFragment extends MultiTabsFragment implements TabSelectionListener {

    /**
     * RecyclerView that displays horizontal list of ToggleButtons used for
     * switching between tabs.
     */
    private RecyclerView tabRecyclerView;

    /**
     * Adapter that takes care of creating ToggleButtons and managing their selected state.
     */
    private HorizontalTabsAdapter tabAdapter;

    /**
     * Shows or hides the filter header to match hasExpandLayout. If called before initContentLayout has
     * found expandScrollLayout, it logs and does nothing.
     */
    private void refreshExpandLayout() {
        if (expandScrollLayout == null) {
            AppLogger2.logError("HorizontalMultiTabsFragment",
                    "refreshExpandLayout, expandScrollLayout null");
            return;
        }
        if (!hasExpandLayout) {
            expandScrollLayout.setHasExpandLayout(false);
            expandScrollLayout.setExpandEnabled(false);
            setViewVisibility(filterLayout, View.GONE);
        } else {
            expandScrollLayout.setHasExpandLayout(true);
            expandScrollLayout.setExpandEnabled(true);
            setViewVisibility(filterLayout, View.VISIBLE);
            filterLayout.setDataFilterListener(this);
            // The cached switch replaces the current one only when the current para is null or
            // empty or equals the cached para. For example, current para "x" with cached para "x"
            // takes the cached switch, while current "x" with cached "y" keeps the current one.
            if (dataFilterSwitch != null && getCacheFilterSwitch() != null) {
                BaseDetailResponse.DataFilterSwitch dataFilterS = getCacheFilterSwitch();
                if (TextUtils.isEmpty(dataFilterSwitch.getPara_())
                        || dataFilterSwitch.getPara_().equals(dataFilterS.getPara_())) {
                    dataFilterSwitch = dataFilterS;
                }
            }
            filterLayout.setFilterData(dataFilterSwitch);
        }
    }

    private void smoothScrollToTab(int position) {
        if (tabRecyclerView == null) {
            return;
        }
        // A detached fragment has no context, and a RecyclerView without a layout manager cannot
        // run a smooth scroller, so the scroll is skipped in either case.
        Context context = getContext();
        RecyclerView.LayoutManager layoutManager = tabRecyclerView.getLayoutManager();
        if (context != null && layoutManager != null) {
            RecyclerView.SmoothScroller smoothScroller = new CentralLinearSmoothScroller(context);
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
            // Each call adds a one-shot listener. When scrolling settles it sends a focus
            // accessibility event to the selected tab's button and removes itself. It reads the
            // adapter's selected position at idle time, not the position passed in, so a later
            // selection wins.
            tabRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && tabRecyclerView != null
                            && tabAdapter != null) {
                        HorizontalTabsAdapter.TabViewHolder viewHolder =
                                (HorizontalTabsAdapter.TabViewHolder) tabRecyclerView
                                .findViewHolderForAdapterPosition(tabAdapter.getSelectedPosition());
                        if (viewHolder != null && viewHolder.getToggleButton() != null) {
                            viewHolder.getToggleButton()
                                    .sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                        tabRecyclerView.removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void onTabSelected(int index) {
        // The base class keeps the selected position, jumps the pager and reports the click.
        super.onTabSelected(index);
        // Runs after the base class has updated the selection, so the strip follows the page that
        // is now current.
        smoothScrollToTab(index);
    }

    @Override
    public void onTabUnselected(int index) {
        super.onTabUnselected(index);
    }

    @Override
    public void onTabReselected(int index) {
        super.onTabReselected(index);
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();

        // rootView already holds the layout inflated by setupContent.
        tabRecyclerView = (RecyclerView) rootView.findViewById(ViewIds.tab_recycler_view);
        ScreenUiHelper.addStartEndPadding(tabRecyclerView);
        // The adapter is created once and kept across view recreation, because onDestroyView only
        // clears the RecyclerView. The listener is therefore set a single time.
        if (tabAdapter == null) {
            tabAdapter = new HorizontalTabsAdapter();
            tabAdapter.setListener(this);
        }
        tabRecyclerView.setAdapter(tabAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
        // Index -1 appends this decoration after any that are already attached.
        tabRecyclerView.addItemDecoration(itemDecoration, -1);

        // updateTabs dereferences tabAdapter, so it has to follow the creation step above.
        updateTabs(tabList);

        // expandScrollLayout must be assigned before refreshExpandLayout, which otherwise logs an
        // error and returns.
        expandScrollLayout = (ExpandScrollLayout) rootView.findViewById(ViewIds.expand_scroll_layout);
        filterLayout = (FilterDataLayout) rootView.findViewById(ViewIds.filter_data_layout);
        expandScrollLayout.setHeadView(filterLayout);
        expandScrollLayout.setOnScrollListener(new WeakCanScrollListener(this));
        if (expandScrollLayout instanceof SimpleExpandScrollLayout) {
            ((SimpleExpandScrollLayout)expandScrollLayout).setContentView(getEmptyView());
        }
        refreshExpandLayout();
    }

    @Override
    public void setupContent(@NotNull ViewGroup containerView) {
        layoutInflater.inflate(Layouts.horizontal_multi_tabs_content,
                containerView);
    }

    @Override
    protected void restoreTab(int index) {
        // The base class restores the page first, and the strip then mirrors that index.
        super.restoreTab(index);

        if (tabAdapter != null) {
            tabAdapter.setSelectedPosition(index);
            // A full rebind refreshes both the previously selected button and the newly selected
            // one.
            tabAdapter.notifyDataSetChanged();
            smoothScrollToTab(tabAdapter.getSelectedPosition());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (tabRecyclerView != null) {
            // Detaching the adapter releases the RecyclerView's hold on it, while tabAdapter
            // itself stays for the next initContentLayout.
            tabRecyclerView.setAdapter(null);
        }
        tabRecyclerView = null;
    }

    @Override
    protected void updateTabInfo(@NotNull BaseDetailResponse<?> detailResponse) {
        // A detached fragment skips the update entirely, including the tab and filter refresh.
        if (isDetached()) {
            return;
        }

        super.updateTabInfo(detailResponse);
        updateTabs(tabList);
        // The filter switch is replaced only when a response is present; otherwise the previous
        // switch stays.
        if (detailResponse != null) {
            setFilterSwitch(detailResponse.getDataFilterSwitch_());
        }
        // refreshExpandLayout may replace dataFilterSwitch with the new switch. When it does, the
        // two become equal and updateDataFilter triggers no reload, so this order matters.
        refreshExpandLayout();
        updateDataFilter();
    }

    /**
     * A reload happens only when a cached switch and a current switch both exist and are not
     * equal. In that case the current switch is passed to FilterDataLayout.syncCacheValue before
     * notifyDataChanged.
     */
    private void updateDataFilter() {
        BaseDetailResponse.DataFilterSwitch newFilterData = getCacheFilterSwitch();
        if (newFilterData != null && dataFilterSwitch != null && !dataFilterSwitch
                .equals(newFilterData)) {
            FilterDataLayout.syncCacheValue(dataFilterSwitch);
            notifyDataChanged();
        }
    }

    /**
     * Requires tabAdapter to exist, which initContentLayout ensures before calling it. The tabs
     * are copied into a new list, and the selected position comes from the base class.
     */
    public void updateTabs(@NotNull List<? extends PageParams> tabs) {
        tabAdapter.setTabs(new ArrayList<TabPageConfig>(tabs));
        tabAdapter.setSelectedPosition(getSelectedTabPosition());
        tabAdapter.notifyDataSetChanged();
    }

    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read once when the decoration is created, so a later change to the flag does not move
         * existing spacing.
         */
        private boolean isRtl = FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext());

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            // The spacing is added after every item except the last one.
            if (parent.getAdapter() != null && (parent.getChildAdapterPosition(view)
                    != parent.getAdapter().getItemCount() - 1)) {
                // With 3 tabs, positions 0 and 1 get the tab_item_spacing gap and position 2 gets
                // none, so no gap trails the last tab.
                int padding = (int) parent.getResources().getDimension(Dimens.tab_item_spacing);
                // When the flag is set the gap goes on each item's left side; otherwise it goes on
                // the right.
                if (isRtl) {
                    outRect.left = padding;
                } else {
                    outRect.right = padding;
                }
            }
        }
    }
}
