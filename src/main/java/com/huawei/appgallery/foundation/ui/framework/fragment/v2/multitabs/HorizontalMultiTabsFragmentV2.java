/*
 * Shows a horizontal strip of sub-tabs above a ViewPager2, with a collapsible filter header that
 * scrolls above the tabs. Picking a tab switches the page without animation and smoothly scrolls
 * the tab to the centre. Once that scroll settles, the selected tab sends an accessibility focus
 * event. When a detail response arrives, the tab list, the header and the filter switch are
 * refreshed. If the filter differs from the cached one, the data is reloaded. initListDataLayout
 * creates the adapter, and updateSubTabData uses it without a null check, so initListDataLayout
 * must run first.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.ExpandLayoutScroll;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.CentralLinearSmoothScroller;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.horizontal.HorizontalTabsAdapter;
import com.huawei.appmarket.framework.bean.TabItem;
import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.huawei.appmarket.framework.widget.SimpleExpandScrollLayout;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Multi tabs layout, in which sub tabs position is horizontal.
 *
 */
public class HorizontalMultiTabsFragmentV2 extends MultiTabsFragmentV2 {

    private static final String TAG = "HoriMultiTabsFgV2";

    /**
     * Sub tabs list.
     */
    private RecyclerView tabsRecyclerView;
    private HorizontalTabsAdapter tabsRecyclerViewAdapter;

    /**
     * 获取Tab Item之间的间隔
     */
    private static class HorizonSpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Read once when the decoration is built, so the side that gets the gap follows the layout
         * direction at that moment.
         */
        private boolean isRTL;

        public HorizonSpaceItemDecoration() {
            isRTL = LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext());
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
            // Every tab except the last gets a gap on its trailing side, so the strip has no extra
            // space at its end. With three tabs, positions 0 and 1 get the gap and position 2 gets
            // none. In RTL the next tab sits to the left, so the gap goes on the left edge.
            if (parent.getAdapter() != null
                    && parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                int space = (int) parent.getResources()
                        .getDimension(R.dimen.appgallery_elements_margin_horizontal_m);
                if (isRTL) {
                    outRect.left = space;
                } else {
                    outRect.right = space;
                }
            }
        }
    }

    /**
     * 根据筛选项刷新Tab
     */
    private void refreshByFilterData() {
        BaseDetailResponse.DataFilterSwitch cacheFilterSwitch = getCacheFilterSwitch();
        // Reloads only when both switches exist and differ. The cached filter string is first
        // rewritten from the current switch, so the reload uses the new selection.
        if (cacheFilterSwitch != null && dataFilterSwitch != null
                && !this.dataFilterSwitch.equals(cacheFilterSwitch)) {
            FilterDataLayout.refreshCacheFilterStr(dataFilterSwitch);
            notifyDataChanged();
        }
    }

    private void refreshExpandLayout() {
        // Null before initListDataLayout has found the view, so nothing can be shown yet.
        if (expandScrollLayout == null) {
            HiAppLog.e(TAG, "refreshExpandLayout, expandScrollLayout null");
            return;
        }
        if (!hasExpandLayout) {
            expandScrollLayout.setHasExpandLayout(false);
            expandScrollLayout.initTopStatus(false);
            setViewVisibility(expandLayout, View.GONE);
        } else {
            expandScrollLayout.setHasExpandLayout(true);
            expandScrollLayout.initTopStatus(true);
            setViewVisibility(expandLayout, View.VISIBLE);
            expandLayout.setDataFilterListener(this);
            // Keeps the cached selection when the response's para is empty or matches the cached
            // para. Example: response para "" and cached para "x" gives the cached switch. If the
            // paras differ, the response's switch wins.
            if (dataFilterSwitch != null && getCacheFilterSwitch() != null) {
                BaseDetailResponse.DataFilterSwitch cacheFilterSwitch = getCacheFilterSwitch();
                if (TextUtils.isEmpty(dataFilterSwitch.getPara_()) || dataFilterSwitch.getPara_()
                        .equals(cacheFilterSwitch.getPara_())) {
                    dataFilterSwitch = cacheFilterSwitch;
                }
            }
            // Can be null when neither the response nor the cache gave a switch.
            expandLayout.setFilterData(dataFilterSwitch);
        }
    }

    private void scrollTabToCenter(final int position) {
        // Called after onDestroyView has cleared the list, so it returns without scrolling.
        if (tabsRecyclerView == null) {
            return;
        }
        final Context context = getContext();
        RecyclerView.LayoutManager layoutManager = tabsRecyclerView.getLayoutManager();
        if (context != null && layoutManager != null) {
            // CentralLinearSmoothScroller is used so the target tab ends in the middle of the
            // strip instead of just scrolled into view.
            RecyclerView.SmoothScroller smoothScroller = new CentralLinearSmoothScroller(context);
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
            // Each call adds a fresh listener, which removes itself on the first idle state. It
            // announces the adapter's selected position, which may differ from the position passed
            // in.
            tabsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only the idle state matters here. Sending focus mid-scroll would make
                    // TalkBack read a tab that is still moving.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (tabsRecyclerView != null && tabsRecyclerViewAdapter != null) {
                            // Tab滚到中心时再通知 TalkBack
                            HorizontalTabsAdapter.ViewHolder holder =
                                    (HorizontalTabsAdapter.ViewHolder) tabsRecyclerView
                                            .findViewHolderForAdapterPosition(tabsRecyclerViewAdapter.getSelectedPosition());
                            if (holder != null && holder.getToggleButton() != null) {
                                holder.getToggleButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            }
                            tabsRecyclerView.removeOnScrollListener(this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void createContentLayout(@NotNull ViewGroup contentLayout) {
        inflater.inflate(R.layout.hiappbase_multi_tabs_fragment_horizon_content, contentLayout);
    }

    @Override
    protected void initListDataLayout() {
        super.initListDataLayout();
        // The adapter outlives the view, since onDestroyView only detaches it. A recreated view
        // gets the same adapter and keeps its selection.
        tabsRecyclerView = rootView.findViewById(R.id.tab_recycler_view);
        ScreenUiHelper.setViewLayoutPadding(tabsRecyclerView);
        if (tabsRecyclerViewAdapter == null) {
            tabsRecyclerViewAdapter = new HorizontalTabsAdapter();
            tabsRecyclerViewAdapter.setSelectListener(this);
        }
        tabsRecyclerView.setAdapter(tabsRecyclerViewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabsRecyclerView.setLayoutManager(layoutManager);
        HorizonSpaceItemDecoration itemDecoration = new HorizonSpaceItemDecoration();
        // Index -1 appends the decoration after any existing ones. The recycler view is new each
        // time, so decorations do not pile up.
        tabsRecyclerView.addItemDecoration(itemDecoration, -1);
        // Fills the freshly attached adapter before the header is set up.
        updateSubTabData(tabItemList);

        expandScrollLayout = rootView.findViewById(R.id.horizon_tab_expand_scroll_layout_id);
        expandLayout = rootView.findViewById(R.id.hiappbase_expand_layout_id);
        expandScrollLayout.setHeadView(expandLayout);
        expandScrollLayout.setOnScrollListener(new ExpandLayoutScroll(this));
        // Only the simple variant needs the tab content view to coordinate its scrolling.
        if (expandScrollLayout instanceof SimpleExpandScrollLayout) {
            ((SimpleExpandScrollLayout) expandScrollLayout).setContentView(getTabsContentLayout());
        }
        refreshExpandLayout();
    }

    @Override
    protected void initSubTabData(@NotNull BaseDetailResponse<?> detailResponse) {
        // A detached fragment has no views to update, so the response is dropped.
        if (isDetached()) {
            return;
        }
        super.initSubTabData(detailResponse);
        updateSubTabData(tabItemList);
        if (detailResponse != null) {
            // Runs before refreshExpandLayout, so the header is built after the response's filter
            // switch has been handed over.
            initExpandPageData(detailResponse.getDataFilterSwitch_());
        }
        refreshExpandLayout();
        // Must follow refreshExpandLayout. If that swapped in the cached switch, the two are equal
        // and no reload happens.
        refreshByFilterData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabsRecyclerView != null) {
            // Detaching the adapter lets the recycler view release its holders. The adapter field
            // is kept for the next view.
            tabsRecyclerView.setAdapter(null);
        }
        tabsRecyclerView = null;
    }

    @Override
    public void onTabSelect(int position) {
        ViewPager2 tabHost = getFragmentTabHost();
        if (tabHost != null) {
            // False switches pages without the swipe animation, since the tab strip gives the
            // visual feedback.
            tabHost.setCurrentItem(position, false);
        }
        scrollTabToCenter(position);
        reportTabClick(position);
    }

    @Override
    protected void restoreSelectedSubTab(int position) {
        super.restoreSelectedSubTab(position);
        if (tabsRecyclerViewAdapter != null) {
            // Moves the highlight to the restored tab before centring it. notifyDataSetChanged is
            // needed so every visible tab redraws its selected state.
            tabsRecyclerViewAdapter.setDefaultPosition(position);
            tabsRecyclerViewAdapter.notifyDataSetChanged();
            scrollTabToCenter(tabsRecyclerViewAdapter.getSelectedPosition());
        }
    }

    @Override
    public void updateSubTabData(@NotNull List<? extends TabItem> tabInfoList) {
        // The adapter gets its own copy of the field tabItemList. Later changes to that field do
        // not reach the adapter until this method runs again.
        tabsRecyclerViewAdapter.setItemList(new ArrayList<>(tabItemList));
        tabsRecyclerViewAdapter.setDefaultPosition(getDefaultSelectedPosition());
        tabsRecyclerViewAdapter.notifyDataSetChanged();
    }
}
