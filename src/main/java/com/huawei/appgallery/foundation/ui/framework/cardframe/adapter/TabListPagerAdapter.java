/*
 * Supplies the fragments for a tab pager, one page per TabItem, and coordinates their visibility,
 * selection callbacks, search-bar animation hookup and data refreshes. getItem turns each TabItem
 * into a CommonReqInfo and resolves a fragment through createComponentFragment, then the tab
 * registry, and falls back to an empty Fragment so the pager never receives null. setPrimaryItem
 * tracks the shown page in mCurrentPrimaryItem. It hides the previous lazy page and reveals the
 * new one only while any registered outer lazy page is visible. refreshTabPage walks the fragment
 * manager's fragments to push a Bundle to observers, and destroy drops the outer page reference.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.ui.framework.cardframe.constant.TabStyle;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.SecondaryTabRegister;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.bean.CommonReqInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.listener.ITabPageListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.observer.IDataChangedObserver;
import com.huawei.appgallery.foundation.ui.framework.cardkit.widget.bean.ILazyLoadedPage;
import com.huawei.appgallery.foundation.ui.framework.listener.ISearchBarAnimationListener;
import com.huawei.appgallery.foundation.ui.framework.listener.ISearchBarAnimationObserver;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.appmarket.framework.bean.TabItem;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.common.util.ListUtils;
import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class TabListPagerAdapter extends HwFragmentStatePagerAdapter {

    private static final String TAG = "TabListPagerAdapter";

    private List<TabItem> tabItemList;
    /**
     * Index of the page the pager is about to scroll to; -1 means none. getItem leaves that page's
     * lazy fragment visible and then resets this to -1, so the exemption applies to one creation
     * only.
     */
    private int nextScrollPosition = -1;
    private boolean isNeedSearchAnimation = false;
    /**
     * Kept so methods can scan every fragment the manager currently holds, not only the ones this
     * adapter created.
     */
    private FragmentManager mFragmentManager;

    /**
     * Last fragment passed to setPrimaryItem, compared by identity there so selection callbacks
     * fire only when the shown page actually changes.
     */
    protected Fragment mCurrentPrimaryItem = null;

    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, it is no
     * longer attached to new fragments.
     */
    private WeakReference<ISearchBarAnimationListener> searchBarAnimationListener;
    private ITabPageListener iTabPageListener;

    /**
     * 外层懒加载页面；该页面存在且不可见时，切换Tab不加载当前Tab页面
     */
    private WeakReference<ILazyLoadedPage> iLazyLoadedPageRef;

    public TabListPagerAdapter(Activity activity, FragmentManager fragmentmManager,
        List<TabItem> list) {
        super(fragmentmManager);
        // The caller's list itself is kept, so later changes to it show up in getCount and
        // getItem.
        tabItemList = list;
        mFragmentManager = fragmentmManager;
        HiAppLog.i(TAG, "TabListPagerAdapter, tabItemList.size: " + tabItemList.size());
    }

    public void setNextScrollPosition(int position) {
        nextScrollPosition = position;
    }

    public void setNeedSearchAnimation(boolean isNeedSearchAnimation,
        ISearchBarAnimationListener animationListener) {
        this.isNeedSearchAnimation = isNeedSearchAnimation;
        // With a null listener the flag still changes, but any listener stored earlier is kept.
        if (animationListener == null) {
            return;
        }
        searchBarAnimationListener = new WeakReference<>(animationListener);
        // Fragments that already exist get the listener here, overwriting any they had; fragments
        // created later are wired in setSearchAnimationListener instead.
        if (!isNeedSearchAnimation || mFragmentManager == null) {
            return;
        }
        List<Fragment> fragments = mFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ISearchBarAnimationObserver) {
                ISearchBarAnimationObserver observer = (ISearchBarAnimationObserver) fragment;
                observer.setNeedSearchAnimation(true);
                observer.setSearchBarAnimationListener(animationListener);
            }
        }
    }

    public Fragment getCurrentItem() {
        return mCurrentPrimaryItem;
    }

    @Override
    public int getCount() {
        return tabItemList != null ? tabItemList.size() : 0;
    }

    /**
     * The position indexes the fragment manager's list of fragments, not tabItemList; a negative
     * or out-of-range position returns null, as does a missing manager.
     */
    public Fragment getFragment(int position) {
        if (mFragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments.size() > position && position >= 0) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment ft = null;
        // An empty or null list still yields the placeholder Fragment below rather than null.
        if (ListUtils.isEmpty(tabItemList)) {
            HiAppLog.e(TAG, "getItem, tabItemList: " + (tabItemList == null ? "null" : tabItemList.size()));
        } else {
            TabItem tabItem = tabItemList.get(i);
            if (tabItem == null) {
                HiAppLog.e(TAG, "getItem, tabItem == null, position: " + i);
            } else {
                // Factory hook so subclasses can supply a CommonReqInfo subtype; its fields are
                // then filled from the TabItem.
                CommonReqInfo commonReqInfo = createCommonReqInfo();
                commonReqInfo.setSupportNetwrokCache(true);
                commonReqInfo.setUri(tabItem.getTabId());
                commonReqInfo.setFragmentID(tabItem.getIndex());
                commonReqInfo.setMarginTop(tabItem.getMarginTop());
                commonReqInfo.setTitle(tabItem.getTabName());
                // A tab with third-level tabs is not marked as a tab page and gets
                // SECONDARY_MULTI_TAB below; any other tab is a tab page with SECONDARY_LIST_TAB.
                commonReqInfo.setTabPage(tabItem.isHasThirdTab() ? false : true);
                commonReqInfo.setNeedShowTitle(false);
                commonReqInfo.setReturnTabId(tabItem.getReturnTabId());
                commonReqInfo.setSpinnerItem(tabItem.getSpinnerItem());
                commonReqInfo.setDataFilterSwitch(tabItem.getDataFilterSwitch());
                commonReqInfo.setSelected(false);
                commonReqInfo.setStyle(tabItem.getStyle());
                commonReqInfo.setPageLevel(tabItem.getPageLevel());
                commonReqInfo.setStatKey(tabItem.getStatKey());
                commonReqInfo.setSwipeDownRefresh(tabItem.getSwipeDownRefresh());
                commonReqInfo.setOrigTabId(tabItem.getOrigTabId());
                commonReqInfo.setTabStyle(tabItem.isHasThirdTab() ? TabStyle.SECONDARY_MULTI_TAB : TabStyle.SECONDARY_LIST_TAB);
                commonReqInfo.setEngineerVersion(tabItem.getEngineerVersion());
                // The style-based lookup is tried first; the TabRegistry offer for the tab id is
                // launched only when it yields null.
                ft = createComponentFragment(commonReqInfo);
                if (ft == null) {
                    Offer offer = TabRegistry.getTabFragmentOffer(tabItem.getTabId(), commonReqInfo);
                    if (offer != null) {
                        Launcher launcher = Launcher.getLauncher();
                        ft = launcher.makeFragment(offer);
                    } else {
                        HiAppLog.e(TAG, "getItem, offer == null, position: " + i);
                    }
                }

                if (ft != null) {
                    // Lazy pages other than the scroll target start hidden so they do not load
                    // until selected. Example: with nextScrollPosition 2, getItem(1) hides its
                    // page, while getItem(2) leaves its page visible and resets the field to -1,
                    // so a later getItem(2) hides it too.
                    if (ft instanceof ILazyLoadedPage && nextScrollPosition != i) {
                        ILazyLoadedPage lazyLoadedPage = (ILazyLoadedPage) ft;
                        lazyLoadedPage.setVisibility(View.INVISIBLE);
                    }
                    if (nextScrollPosition == i) {
                        nextScrollPosition = -1;
                    }
                }
            }
        }

        // The placeholder still passes through the search-animation wiring, which skips it because
        // a plain Fragment is not an observer.
        if (ft == null) {
            // 不返回null，创建一个空Fragment对象
            ft = new Fragment();
            HiAppLog.e(TAG, "getItem, ft == null, position: " + i);
        }

        setSearchAnimationListener(ft);
        return ft;
    }

    protected CommonReqInfo createCommonReqInfo() {
        return new CommonReqInfo();
    }

    /**
     * Subclasses may override this; a null result sends getItem to the TabRegistry fallback.
     */
    protected Fragment createComponentFragment(CommonReqInfo commonReqInfo) {
        return SecondaryTabRegister.getTabFragment(commonReqInfo.getStyle(), commonReqInfo);
    }

    @Override
    public int getItemPosition(Object obj) {
        // The superclass value is computed but not used.
        super.getItemPosition(obj);
        // POSITION_NONE，每次刷新都重新创建页面
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for an empty list, a null item or an empty name, leaving that page without
        // a title.
        if (!ListUtils.isEmpty(tabItemList)) {
            TabItem item = tabItemList.get(position);
            if (item != null && !TextUtils.isEmpty(item.getTabName())) {
                return item.getTabName();
            }
        }
        return null;
    }

    public void setTabPageListener(ITabPageListener iTabPageListener) {
        this.iTabPageListener = iTabPageListener;
    }

    /**
     * 刷新Tab页面的Fragment
     * @param bundle 当前Tab页面的Fragment的表示信息
     * */
    public void refreshTabPage(Bundle bundle) {
        if (bundle != null) {
            notifyChanged(bundle);
        } else {
            HiAppLog.e(TAG, "refreshTabPage, bundle == null");
        }
    }

    /**
     * 遍历每个Fragment，调用{@link IDataChangedObserver#onDataChanged(Bundle)}刷新Fragment；
     * Fragment已销毁时通知{@link ITabPageListener#onTabDestroyed}
     * */
    private void notifyChanged(Bundle bundle) {
        if (mFragmentManager == null) {
            return;
        }
        List<Fragment> fragments = mFragmentManager.getFragments();
        Fragment fragment;
        // Position i in the manager's list is matched to tabItemList by the same index, so a null
        // slot reports the tab at that index as destroyed.
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (fragment instanceof IDataChangedObserver) {
                ((IDataChangedObserver) fragment).onDataChanged(bundle);
            } else if (fragment == null && iTabPageListener != null && i < tabItemList.size()) {
                TabItem tabItem = tabItemList.get(i);
                if (tabItem != null) {
                    iTabPageListener.onTabDestroyed(tabItem, bundle);
                }
            } else {
                // Reached for non-null fragments that are not observers, and for null slots when
                // no listener is set or the index lies beyond the tab list; a null slot whose
                // TabItem is null is skipped without logging.
                HiAppLog.e(TAG, new StringBuilder(64)
                        .append("notifyChanged, fragment = ").append(fragment)
                        .append(", iTabPageListener = ").append(iTabPageListener)
                        .toString());
            }
        }
    }

    /**
     * Held weakly; destroy clears it.
     */
    public void setLazyLoadedPage(ILazyLoadedPage page) {
        this.iLazyLoadedPageRef = new WeakReference<>(page);
    }

    private void lazyLoadTabFragment(Fragment fragment) {
        boolean loadFlag;
        // When no outer page was set, or it has been collected, the tab page is always allowed to
        // load.
        ILazyLoadedPage page = iLazyLoadedPageRef != null ? iLazyLoadedPageRef.get() : null;
        if (page != null) {
            loadFlag = page.getVisibility() == View.VISIBLE;
        } else {
            loadFlag = true;
        }
        if (loadFlag && fragment instanceof ILazyLoadedPage) {
            ILazyLoadedPage lazyLoadedPage = (ILazyLoadedPage) fragment;
            // Only lazy fragments are touched, and their visibility is set only when it is not
            // already VISIBLE.
            if (lazyLoadedPage.getVisibility() != View.VISIBLE) {
                lazyLoadedPage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setSearchAnimationListener(Fragment fragment) {
        // Attaches the listener only to observers that have none yet, so a listener set elsewhere
        // is never replaced here. Runs both when a page is created and on each primary-item call.
        if (isNeedSearchAnimation && searchBarAnimationListener != null) {
            if (fragment instanceof ISearchBarAnimationObserver) {
                ISearchBarAnimationListener animationListener = searchBarAnimationListener.get();
                if (animationListener != null) {
                    ISearchBarAnimationObserver observer = (ISearchBarAnimationObserver) fragment;
                    if (observer.getSearchBarAnimationListener() == null) {
                        observer.setSearchBarAnimationListener(animationListener);
                        observer.setNeedSearchAnimation(true);
                    }
                }
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object objectItem) {
        Fragment item = (Fragment) objectItem;
        // Passing the same fragment again skips all selection and visibility callbacks but still
        // re-runs the search wiring and the superclass call.
        if (item != mCurrentPrimaryItem) {
            if (item instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) item).onColumnSelected(position);
            }

            // The new page is revealed before the old one is unselected and hidden; the reveal is
            // skipped while an outer lazy page exists and is not VISIBLE.
            lazyLoadTabFragment(item);
            if (mCurrentPrimaryItem instanceof OnColumnChangeListener) {
                ((OnColumnChangeListener) mCurrentPrimaryItem).onColumnUnselected();
            }

            if (mCurrentPrimaryItem instanceof ILazyLoadedPage) {
                ILazyLoadedPage lazyLoadedPage = (ILazyLoadedPage) mCurrentPrimaryItem;
                lazyLoadedPage.setVisibility(View.INVISIBLE);
            }
        }
        // Updated only after the old item's callbacks, which need the previous reference.
        mCurrentPrimaryItem = item;

        setSearchAnimationListener(mCurrentPrimaryItem);
        super.setPrimaryItem(container, position, objectItem);
    }

    protected List<TabItem> getTabItemList() {
        return tabItemList;
    }

    /**
     * Afterwards lazyLoadTabFragment treats the outer page as absent and reveals each page when it
     * becomes primary.
     */
    public void destroy() {
        iLazyLoadedPageRef = null;
    }
}
