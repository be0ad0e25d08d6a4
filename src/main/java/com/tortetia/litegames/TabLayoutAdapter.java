/*
 * Adapts a Material TabLayout to the TabItemView interface. Tab buttons arrive as cells and become
 * tabs whose custom view is the cell's root view and whose id is the index the caller gives.
 * Scrolling, selection and clearing are forwarded to the TabLayout. Selection events come back
 * through a wrapper that turns Tab objects into positions.
 */
package com.tortetia.litegames;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.page.tabitem.TabItemView;
import com.huawei.page.tabitem.tabbutton.TabButtonData;

public class TabLayoutAdapter implements TabItemView {

    private final TabLayout tabLayout;

    public TabLayoutAdapter(@NonNull TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // Mode 0 is TabLayout.MODE_SCROLLABLE.
        tabLayout.setTabMode(0);
        tabLayout.setSelectedTabIndicator(null);
    }

    @Override
    public void addTabButton(@NonNull FLCell<CardData> dataHolder, int i) {
        // Cells whose data is not TabButtonData are skipped, so tab positions count only tab
        // buttons.
        if (dataHolder.getData() instanceof TabButtonData) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setCustomView(dataHolder.getRootView());
            // The id is the caller's index, which can differ from the tab's position once any cell
            // has been skipped.
            tab.setId(i);
            this.tabLayout.addTab(tab);
        }
    }

    @Override
    public void updateScroll(int position, float offset, int offsetPixels) {
        // Passing false as the last argument moves the indicator without updating the selected
        // tab's view. The pixel offset is not passed on.
        this.tabLayout.setScrollPosition(position, offset, false);
    }

    @Override
    public void selectTab(int position) {
        this.tabLayout.selectTab(this.tabLayout.getTabAt(position));
    }

    @Override
    public void clearTabs() {
        this.tabLayout.removeAllTabs();
    }

    @Override
    @NonNull
    public ViewGroup getView() {
        return this.tabLayout;
    }

    /**
     * Turns TabLayout.Tab callbacks into position-based calls on the TabItemView listener, and
     * drops null tabs instead of forwarding them.
     */
    private static class TabSelectedListenerAdapter implements TabLayout.OnTabSelectedListener {
        private final OnTabSelectedListener callback;

        public TabSelectedListenerAdapter(@NonNull OnTabSelectedListener onTabSelectedListener) {
            this.callback = onTabSelectedListener;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            this.callback.onTabSelected(tab.getPosition());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            this.callback.onTabReselected(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            this.callback.onTabUnselected(tab.getPosition());
        }
    }

    @Override
    public void setOnTabSelectedListener(@NonNull TabItemView.OnTabSelectedListener onTabSelectedListener) {
        TabLayoutAdapter.TabSelectedListenerAdapter tabSelectedListenerAdapter = new TabSelectedListenerAdapter(onTabSelectedListener);
        // addOnTabSelectedListener adds a listener rather than replacing one. Each call registers
        // another wrapper, so after repeated calls every listener given receives every event.
        this.tabLayout.addOnTabSelectedListener(tabSelectedListenerAdapter);
    }
}
