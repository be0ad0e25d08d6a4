/*
 * Builds one bottom tab in code: a label filling the width, plus a small red oval badge in the
 * top-end corner that starts hidden. setBadgeVisible shows or hides the badge. setSelected also
 * recolours the label, and ColumnNavigator calls it on every tab so that only the current one has
 * the selected colour. The tab's info is kept for callers.
 */
package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortetia.litegames.TabInfoHolder;

/**
 * One tab of the bottom navigation: the tab's name and a red badge dot that marks news on it.
 */
public class NavigationTab extends FrameLayout {
    /**
     * Card id of the personal ("mine") tab.
     */
    private static final String MINE_TAB_ID = "customColumn.personcenter.v2";

    private final TabInfoHolder tabInfo;

    private final TextView titleView;

    private final View badgeView;

    public NavigationTab(Context context, TabInfoHolder tabInfo) {
        super(context);
        this.tabInfo = tabInfo;
        float density = getResources().getDisplayMetrics().density;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(tabInfo.getLabel());
        // 12 dp converted to pixels and truncated, used on all four sides.
        int padding = (int) (12 * density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badgeView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badgeView.setBackground(dot);
        // The badge is a 6 dp square, truncated to pixels; for example, density 2.75 gives 16 px.
        int size = (int) (6 * density);
        addView(badgeView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // Stays hidden until setBadgeVisible(true) is called.
        badgeView.setVisibility(GONE);
    }

    /**
     * Exposes the personal tab's card id so callers can recognise that tab.
     */
    public static String getMineTabId() {
        return MINE_TAB_ID;
    }

    public TabInfoHolder getTabInfo() {
        return tabInfo;
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the tab as the current one or not.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The parent call comes first so the view's selected state is kept. Only the label colour
        // depends on the flag.
        titleView.setTextColor(selected ? 0xFF007DFF : 0x99000000);
    }
}
