package com.huawei.fastapp.api.component.tab;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.huawei.fastapp.api.view.PercentTabLayout;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

/**
 * The tab-bar of a tabs component: every child view becomes the custom view of one TabLayout tab.
 * The selected tab's child, and everything inside it, is put in the "active" pseudo state.
 */
public class TabBar extends QAVContainer<PercentTabLayout> {
    private static final String MODE = "mode";
    private static final String MODE_SCROLLABLE = "scrollable";
    private static final String STATE_ACTIVE = "active";

    private Tabs mTabs;

    /**
     * Index to select once enough tabs exist; it is kept so an "index" set on tabs before its
     * tab-bar children arrive still applies.
     */
    private int mPendingIndex = 0;

    private final TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            mPendingIndex = position;
            updateActiveState(position);
            if (mTabs != null) {
                mTabs.onTabBarSelected(position);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    public TabBar(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    @Override
    protected PercentTabLayout createViewImpl() {
        PercentTabLayout tabLayout = (PercentTabLayout) getInstance().getViewPool().getView(mContext, "tab-bar");
        tabLayout.setComponent(this);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayout.addOnTabSelectedListener(mTabSelectedListener);
        return tabLayout;
    }

    /**
     * Children never go into the TabLayout directly: each one is wrapped in a new tab, inserted at
     * the given position (an out-of-range index appends).
     */
    @Override
    public void addView(View child, int index) {
        if (mHost == null || child == null) {
            return;
        }
        ViewParent oldParent = child.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(child);
        }
        TabLayout.Tab tab = mHost.newTab().setCustomView(child);
        int count = mHost.getTabCount();
        int position = index < 0 || index > count ? count : index;
        mHost.addTab(tab, position, false);
        if (mPendingIndex >= 0 && mPendingIndex < mHost.getTabCount()) {
            TabLayout.Tab pending = mHost.getTabAt(mPendingIndex);
            if (pending != null && !pending.isSelected()) {
                pending.select();
            } else {
                updateActiveState(mPendingIndex);
            }
        }
    }

    @Override
    public void removeChild(QAComponent component) {
        if (mHost != null && component != null) {
            View view = component.getHostView();
            for (int i = mHost.getTabCount() - 1; i >= 0; i--) {
                TabLayout.Tab tab = mHost.getTabAt(i);
                if (tab != null && tab.getCustomView() == view) {
                    mHost.removeTabAt(i);
                    break;
                }
            }
        }
        super.removeChild(component);
        if (mHost != null) {
            updateActiveState(mHost.getSelectedTabPosition());
        }
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (MODE.equals(key)) {
            setMode(Attributes.getString(val, "fixed"));
            return true;
        }
        return super.setAttribute(key, val);
    }

    /**
     * "scrollable" lets the tabs keep their own widths and scroll; anything else spreads them over
     * the bar.
     */
    public void setMode(String mode) {
        if (mHost == null) {
            return;
        }
        if (MODE_SCROLLABLE.equals(mode)) {
            mHost.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mHost.setTabMode(TabLayout.MODE_FIXED);
            mHost.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    void setTabs(Tabs tabs) {
        mTabs = tabs;
    }

    /**
     * Selects the tab at index without echoing the selection back to tabs when it is already
     * selected. An index past the current tabs is kept until they are added.
     */
    void selectTab(int index) {
        mPendingIndex = index;
        if (mHost == null || index < 0 || index >= mHost.getTabCount()) {
            return;
        }
        TabLayout.Tab tab = mHost.getTabAt(index);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    private void updateActiveState(int selected) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            setActive(getChildAt(i), i == selected);
        }
    }

    private static void setActive(QAComponent component, boolean active) {
        if (component == null) {
            return;
        }
        component.onStateChanged(STATE_ACTIVE, active);
        if (component instanceof QAVContainer) {
            QAVContainer container = (QAVContainer) component;
            for (int i = 0; i < container.getChildCount(); i++) {
                setActive(container.getChildAt(i), active);
            }
        }
    }

    @Override
    public void destroy() {
        if (mHost != null) {
            mHost.removeOnTabSelectedListener(mTabSelectedListener);
        }
        mTabs = null;
        super.destroy();
    }
}
