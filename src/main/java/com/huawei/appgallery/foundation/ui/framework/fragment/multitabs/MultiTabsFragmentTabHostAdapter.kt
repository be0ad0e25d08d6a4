/*
 * Supplies ViewPager2 pages for a list of tabs, building each page's fragment from its TabItem
 * through a CommonReqInfo request. In secondary mode a fragment comes from SecondaryTabRegister by
 * style, then from a TabRegistry offer by uri, and otherwise an empty Fragment is used. In the
 * other mode the page is launched from a list-fragment Offer wrapping an AppListFragmentProtocol.
 * Pages that already exist are found in the fragment manager by their "f" + position tag, and each
 * lookup also wires the search-bar animation listener when the rules allow it. The three setters
 * must run before pages are created or looked up, or those pages miss their effect.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest
import com.huawei.appgallery.foundation.ui.framework.cardframe.constant.TabStyle
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.SecondaryTabRegister
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.bean.CommonReqInfo
import com.huawei.appgallery.foundation.ui.framework.cardframe.listener.ITabPageListener
import com.huawei.appgallery.foundation.ui.framework.cardframe.observer.IDataChangedObserver
import com.huawei.appgallery.foundation.ui.framework.listener.ISearchBarAnimationListener
import com.huawei.appgallery.foundation.ui.framework.listener.ISearchBarAnimationObserver
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry
import com.huawei.appmarket.framework.bean.TabItem
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog
import com.huawei.appmarket.support.common.util.ListUtils

import java.lang.ref.WeakReference

class MultiTabsFragmentTabHostAdapter(var tabItemList: List<TabItem>,
                                      val mFragmentManager: FragmentManager,
                                      val mLifeCycle: Lifecycle):
    FragmentStateAdapter(mFragmentManager, mLifeCycle) {
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is cleared,
     * setSearchBarAnimation stops wiring any page.
     */
    private var searchBarAnimationListener: WeakReference<ISearchBarAnimationListener>? = null
    private var onlyFisrtTabSearchAnimation = false
    var fragmentManager: FragmentManager? = null
    var iTabPageListener: ITabPageListener? = null
    /**
     * Decides which of the two creation paths createFragment takes for every page.
     */
    private var isSecondaryTab = false
    /**
     * Lookup order is SecondaryTabRegister by style, then TabRegistry by uri, then a blank
     * Fragment, so a null result never reaches the pager.
     */
    private fun createSecondComponentFragment(commonReqInfo: CommonReqInfo): Fragment {
        var secondFragment =
            SecondaryTabRegister.getTabFragment(commonReqInfo.getStyle(), commonReqInfo)
        if (null == secondFragment) {
            val offer = TabRegistry.getTabFragmentOffer(commonReqInfo.getUri(), commonReqInfo)
            secondFragment = if (offer != null) {
                Launcher.getLauncher().makeFragment(offer)
            } else {
                HiAppLog.e(TAG,
                    "getItem, offer == null, position: " + commonReqInfo.fragmentID)
                Fragment()
            }
        }
        return secondFragment
    }
    /**
     * Returns null when building the protocol or offer throws one of the two caught exceptions;
     * createFragment then substitutes a blank Fragment.
     */
    private fun getThirdFragmentOffer(commonReqInfo: CommonReqInfo): Offer? {
        var offer: Offer? = null
        try {
            val protocol:AppListFragmentProtocol<AppListFragmentRequest> = AppListFragmentProtocol()
            val request = AppListFragmentRequest()
            request.commonReqInfo = commonReqInfo
            protocol.setRequest(request)
            // Only the exact string "2" picks the v2 list fragment; any other value, null
            // included, gets the plain one.
            val uri = if ("2" == commonReqInfo.engineerVersion) {
                "simple.list.fragment.v2"
            } else {
                "simple.list.fragment"
            }
            HiAppLog.i(TAG, "getThirdFragmentOffer:$uri, uri:${commonReqInfo.uri}")
            offer = Offer(uri, protocol)
        } catch(exp: IllegalArgumentException) {
            HiAppLog.e(TAG, "getTabFragmentOffer IllegalArgumentException!")
        } catch (exp: ClassCastException) {
            HiAppLog.e(TAG, "getTabFragmentOffer ClassCastException!")
        }
        return offer
    }
    /**
     * The index runs in step with tabItemList, so tab i is paired with the page tagged "f" + i;
     * each getFragment call here may also attach the search-bar listener.
     */
    private fun notifyChanged(bundle: Bundle) {  //通知Fragment的回调
        var index = 0
        for (item in tabItemList) {
            val fragment = getFragment(index)
            // No fragment under that tag means the page is not currently held by the manager, so
            // the listener is told the tab is gone instead.
            if (fragment == null) {
                if (iTabPageListener != null) {
                    iTabPageListener?.onTabDestroyed(item, bundle)
                }
            } else {
                if (fragment is IDataChangedObserver) {
                    fragment.onDataChanged(bundle)
                } else {
                    HiAppLog.e(TAG, "notifyChanged, fragment = $fragment, iTabPageListener = $iTabPageListener")
                }
            }
            index++
        }
    }

    /**
     * A page is wired only if it is an ISearchBarAnimationObserver and the weak listener is still
     * alive. When the first-tab-only flag is set, a lookup at position 2 or with a null position
     * returns without changes, and only position 0 is wired.
     */
    private fun setSearchBarAnimation(fragment:Fragment?, position:Int?) {
        if (fragment is ISearchBarAnimationObserver) {
            var animationObserver: ISearchBarAnimationObserver? = fragment
            if (searchBarAnimationListener == null || searchBarAnimationListener?.get() == null) {
                return
            }
            //仅第一个Tab的Fragment需要渲染搜索框
            if (onlyFisrtTabSearchAnimation) {
                if (position == null || position != 0) {
                    return
                } else {
                    animationObserver?.setSearchBarAnimationListener(searchBarAnimationListener?.get())
                    animationObserver?.setNeedSearchAnimation(true)
                }
            } else {
                animationObserver?.setSearchBarAnimationListener(searchBarAnimationListener?.get())
                animationObserver?.setNeedSearchAnimation(true)
            }
        }
    }

    override fun createFragment(position: Int): Fragment {
        val fragment:Fragment
        // An empty tab list yields a blank Fragment, so no tab is indexed.
        if (ListUtils.isEmpty(tabItemList)) { // tabItem列表为空时返回空的fragment兜底
            HiAppLog.e("AppListFragment", "empty tabItemList. getItem position = $position")
            return Fragment()
        }
        // Position must lie within tabItemList; an out-of-range value throws here.
        val tabItem = tabItemList[position]
        val commonReqInfo = CommonReqInfo().apply {
            isSupportNetwrokCache = true
            uri = tabItem.tabId
            fragmentID = tabItem.index
            marginTop = tabItem.marginTop
            title = tabItem.tabName
            traceId = tabItem.trace
            isNeedShowTitle = false
            returnTabId = tabItem.returnTabId
            spinnerItem = tabItem.spinnerItem
            dataFilterSwitch = tabItem.dataFilterSwitch
            isSelected = false
            pageLevel = tabItem.pageLevel
            swipeDownRefresh = tabItem.swipeDownRefresh
            statKey = tabItem.statKey
            style = tabItem.style
            engineerVersion = tabItem.engineerVersion
        }
        // Secondary pages are styled as multi-tab when the tab has a third level and as list tabs
        // otherwise; non-secondary pages are always THIRD_TAB.
        if (isSecondaryTab) {
            commonReqInfo.tabStyle = if (tabItem.isHasThirdTab)
                TabStyle.SECONDARY_MULTI_TAB
            else
                TabStyle.SECONDARY_LIST_TAB
            fragment = createSecondComponentFragment(commonReqInfo)
        } else {
            commonReqInfo.tabStyle = TabStyle.THIRD_TAB
            val offer = getThirdFragmentOffer(commonReqInfo)
            fragment = if (offer == null) {
                HiAppLog.e("AppListFragment", "getItem, offer == null, position: $position")
                Fragment()
            } else {
                Launcher.getLauncher().makeFragment(offer)
            }
        }
        return fragment
    }

    fun getFragment(position: Int?):Fragment? {
        // This matches FragmentStateAdapter's own tag as long as item ids equal positions, which
        // holds because getItemId is not overridden; a null position yields "fnull" and finds
        // nothing.
        val fragment = mFragmentManager.findFragmentByTag("f$position")
        setSearchBarAnimation(fragment, position)
        return fragment
    }

    /**
     * The page count follows the current tabItemList, so replacing that list changes the count on
     * the next call.
     */
    override fun getItemCount(): Int {
        return tabItemList.size
    }

    /**
     * A null bundle is only logged; no page or listener is notified.
     */
    fun refreshTabPage(bundle: Bundle?) {
        if (bundle != null) {
            notifyChanged(bundle)
        } else {
            HiAppLog.e(TAG, "refreshTabPage, bundle == null")
        }
    }

    fun setIsSecondaryTab(isSecondaryTab: Boolean) {
        this.isSecondaryTab = isSecondaryTab
    }

    fun setOnlyFisrtTabSearchAnimation(onlyFisrtTabSearchAnimation: Boolean) {
        this.onlyFisrtTabSearchAnimation = onlyFisrtTabSearchAnimation
    }

    /**
     * Replaces any earlier listener. Because it is stored weakly, the caller must keep its own
     * reference for the animation wiring to keep working.
     */
    fun setSearchBarAnimationListener(searchBarAnimationListener: ISearchBarAnimationListener) {
        this.searchBarAnimationListener = WeakReference(searchBarAnimationListener)
    }
    companion object {
        private const val TAG = "MultiTabsFragmentTabHostAdapter"
    }

}
