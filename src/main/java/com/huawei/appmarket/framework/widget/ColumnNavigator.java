package com.huawei.appmarket.framework.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.FragmentPageChangeCallback;
import com.tortetia.litegames.HomePageAdapter;
import com.tortetia.litegames.TabInfoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the main page's columns (tabs) to its pager and its bottom navigation: each column is a
 * page and a {@link NavigationTab}; a click on a tab turns the pager, and a page turn checks its
 * tab and tells the listener, and the page's fragment.
 */
public class ColumnNavigator {
    /**
     * Told when a column becomes the current one.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(NavigationTab navigator, TabInfoHolder tabInfo);
    }

    private final FragmentActivity activity;

    private final ViewPager2 pager;

    private final LinearLayout bottomNavigation;

    private final List<TabInfoHolder> columns = new ArrayList<>();

    private final List<NavigationTab> tabs = new ArrayList<>();

    private HomePageAdapter adapter;

    private OnTabSelectedListener onTabSelectedListener;

    private Fragment selectedFragment;

    public ColumnNavigator(FragmentActivity activity, ViewPager2 pager, LinearLayout bottomNavigation) {
        this.activity = activity;
        this.pager = pager;
        this.bottomNavigation = bottomNavigation;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // A page's fragment is told when its column is selected or left, once the pager has added it.
        pager.registerOnPageChangeCallback(new FragmentPageChangeCallback(activity.getSupportFragmentManager()) {
            @Override
            public void onFragmentSelected(int position) {
                Fragment fragment = getCurrentFragment(position);
                if (fragment != selectedFragment) {
                    if (selectedFragment instanceof OnColumnChangeListener) {
                        ((OnColumnChangeListener) selectedFragment).onColumnUnselected();
                    }
                    if (fragment instanceof OnColumnChangeListener) {
                        ((OnColumnChangeListener) fragment).onColumnSelected(position);
                    }
                    selectedFragment = fragment;
                }
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /**
     * Puts the given columns in place of the current ones, with a page and a tab each.
     */
    public void setColumns(List<TabInfoHolder> newColumns) {
        columns.clear();
        if (newColumns != null) {
            columns.addAll(newColumns);
        }
        tabs.clear();
        bottomNavigation.removeAllViews();
        for (int i = 0; i < columns.size(); i++) {
            final int position = i;
            NavigationTab tab = new NavigationTab(activity, columns.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position, false);
                }
            });
            bottomNavigation.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        adapter = new HomePageAdapter(activity, columns);
        pager.setAdapter(adapter);
        if (!columns.isEmpty()) {
            selectTab(pager.getCurrentItem());
        }
    }

    public List<TabInfoHolder> getColumn() {
        return columns;
    }

    public int getColumnCount() {
        return columns.size();
    }

    /**
     * @return the fragment of the page at position, or null if it has not been created.
     */
    public Fragment getCurrentFragment(int position) {
        if (adapter == null || position < 0 || position >= columns.size()) {
            return null;
        }
        // FragmentStateAdapter adds each page's fragment under "f" and the page's item id.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(position));
    }

    private void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tabs.get(position), columns.get(position));
        }
    }
}
