package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.PageParams;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Callback that will be called when a tab enters, exits, or is unselected.
 *
 */
class SubTabSelectListener implements HwSubTabListener {

    private static final String TAG = "SubTabSelected";

    /**
     * Weak references keep this listener from holding the fragment or cache alive.
     */
    private WeakReference<BaseListFragment> fragmentRef;

    private WeakReference<SubTabPageListener> cacheRef;

    private boolean pagerChanged = false;

    /**
     * @param baseListFragment BaseListFragment
     */
    public SubTabSelectListener(BaseListFragment baseListFragment) {
        // With a null fragment, fragmentRef stays null and every callback does nothing.
        if (baseListFragment != null) {
            this.fragmentRef = new WeakReference<>(baseListFragment);
        }
    }

    /**
     * Report tab click
     *
     * @param tab               HwSubTab
     * @param baseListFragment  BaseListFragment
     */
    private void reportTabClick(HwSubTab tab, BaseListFragment baseListFragment) {
        List<PageParams> tfmList = baseListFragment.tabList;
        if (CollectionUtils.isEmpty(tfmList)) {
            AppLogger2.logWarning(TAG, "reportTabClick, tabList is empty.");
            return;
        }
        // The tab position must be a valid index into tabList. The two lists are expected to
        // line up.
        PageParams tabItem = tfmList.get(tab.getPosition());
        if (tabItem != null && !TextUtils.isEmpty(tabItem.getTabId())) {
            // The fragment reports the operation on the tab before the click itself is reported.
            baseListFragment.reportOperation(tabItem.getTabId());
            TabClickReporter.reportTabClick(new TabClickReport.Builder()
                .setTabId(tabItem.getTabId())
                .setTabName(tabItem.getTabName())
                .setServiceType(String.valueOf(ServiceType.getServiceType(baseListFragment.getActivity())))
                .build());
            AppLogger2.logInfo(TAG, "reportTabClick, subtab_click, tabId = " + tabItem.getTabId());
        } else {
            AppLogger2.logInfo(TAG, "reportTabClick, tabItem = "
                + (tabItem == null ? "null" : tabItem.getTabId()));
        }
    }

    void setPagerListener(SubTabPageListener pageCache) {
        this.cacheRef = new WeakReference<>(pageCache);
    }

    /**
     * Called when a tab that is already selected is chosen again by the user.
     *
     * @param tab            The tab that was reselected.
     * @param fragmentManager transaction object passed by the tab widget
     */
    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction fragmentManager) {
        // Reselecting is passed to the fragment only while it is still alive.
        if (null != fragmentRef) {
            BaseListFragment baseListFragment = fragmentRef.get();
            if (baseListFragment != null) {
                baseListFragment.handleColumnReselected();
            }
        }
    }

    /**
     * Called when a tab enters the selected state.
     *
     * @param tab            The tab that was selected.
     * @param fragmentManager transaction object passed by the tab widget
     */
    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction fragmentManager) {
        if (tab == null || fragmentRef == null) {
            AppLogger2.logWarning(TAG, "onSubTabSelected, tab = " + tab + ", baseListFragmentRef = " + fragmentRef);
            return;
        }
        BaseListFragment baseListFragment = fragmentRef.get();
        SubTabPageListener pageCache = null;
        if (cacheRef != null) {
            pageCache = cacheRef.get();
        }
        if (baseListFragment == null) {
            AppLogger2.logWarning(TAG, "onSubTabSelected, baseListFragment == null");
            return;
        }
        HwSubTabWidget subTabWidget = baseListFragment.subTabWidget;
        if (subTabWidget != null) {
            // Only appearance 1 marks the selection as a click rather than an automatic one.
            if (subTabWidget.getSubTabAppearance() == 1 && pageCache != null) {
                pageCache.setTabAutoSelect(false);
                pageCache.setManualSelect(true);
                pageCache.setSelectedPosition(tab.getPosition());
            }
        }

        HwViewPager pager = baseListFragment.viewPager;
        // The first switch is recorded only when moving to a position above 0. After that,
        // pagerChanged stays set for this listener, and switches to any tab, including 0, are
        // recorded.
        if (pager != null && pager.getCurrentItem() != tab.getPosition() && (0 < tab.getPosition() || pagerChanged)) {
            pagerChanged = true;
            AnalyticStep.addStep("SubPagerChange onPageSelected");
        }
        // The click is reported even when the pager already shows this tab.
        reportTabClick(tab, baseListFragment);
        // The pager moves only when its page differs, so a selection coming from the pager does
        // not set it again.
        if (pager != null && pager.getCurrentItem() != tab.getPosition()) {
            pager.setCurrentItem(tab.getPosition());
        }
    }

    /**
     * Called when a tab exits the selected state.
     *
     * @param tab            The tab that was unselected.
     * @param fragmentManager transaction object passed by the tab widget
     */
    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction fragmentManager) {
        // do nothing
    }
}
