/*
 * Contract driven by TabItemCard: on each bind the card clears and re-adds buttons by index, then
 * selects the default tab. It later selects paged indices and forwards scroll offsets, and
 * selection changes come back through the listener.
 */
package com.huawei.page.tabitem;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.card.FLCell;

/**
 * View that hosts the tab buttons of a tab item
 */
public interface TabItemView {

    interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);
    }

    @NonNull
    ViewGroup getView();

    void addTabButton(@NonNull FLCell<CardData> tabButton, int index);

    void selectTab(int index);

    void updateScroll(int position, float positionOffset, int positionOffsetPx);

    void clearTabs();

    void setOnTabSelectedListener(@NonNull OnTabSelectedListener listener);

}
