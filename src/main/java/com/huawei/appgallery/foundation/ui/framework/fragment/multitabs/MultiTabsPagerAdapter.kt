/*
 * Supplies the pages of a ViewPager2 from a list of PageParams, one page per item. createFragment
 * turns each PageParams into TabNodeParams and builds the page in one of two ways: through the tab
 * registries in secondary mode, or otherwise as a list fragment launched with an
 * AppListFragmentProtocol request. Created pages are found again by fragment tag, and each lookup
 * also hands the weakly held search bar listener to pages that accept it. refreshTabPages sends a
 * Bundle to every tab: created pages refresh themselves, and uncreated ones are reported through
 * the BundleCallback. The setters change state that is read later, so they affect only pages
 * created or looked up after the call.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.SecondaryTabRegister
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry
import com.tortetia.litegames.AppLogger2
import com.tortetia.litegames.BundleCallback
import com.huawei.fastapp.utils.CollectionUtils
import com.tortetia.litegames.DetailRequestHelper
import com.tortetia.litegames.ListenerFragment
import com.tortetia.litegames.PageParams
import com.tortetia.litegames.RefreshableFragment
import com.tortetia.litegames.TabNodeParams
import com.tortetia.litegames.TabType
import com.tortetia.litegames.VisibilityListener2

import java.lang.ref.WeakReference

/**
 * Pages live in the given FragmentManager under the given Lifecycle. The item list is held by
 * reference, not copied.
 */
class MultiTabsPagerAdapter(tabItemList: MutableList<out PageParams>, mFragmentManager: FragmentManager, mLifeCycle: Lifecycle) : FragmentStateAdapter(mFragmentManager, mLifeCycle) {
    private var tabItems = tabItemList
    private val fragmentManager = mFragmentManager
    private val lifeCycle = mLifeCycle
    private var isSecondary = false
    private var isFirstTabOnly = false
    /**
     * Held weakly so the adapter does not keep the listener alive. Once it has been collected, no
     * page receives it.
     */
    private var searchBarAnimationListenerRef: WeakReference<VisibilityListener2>? = null
    private var tabPageListener: BundleCallback? = null
    private var childFragmentManager: FragmentManager? = null

    private fun createTabFragment(tabNodeParams: TabNodeParams): Fragment {
        // A fragment registered for the tab style wins over one resolved from the tab's uri.
        val mSingleTabsFragment: Fragment? = SecondaryTabRegister.getTabFragment(tabNodeParams.style, tabNodeParams)
        if (mSingleTabsFragment != null) {
            return mSingleTabsFragment
        }
        // Otherwise the uri selects a registered offer. If neither source gives a page, an empty
        // Fragment is returned and the error is logged, so the pager still gets a page.
        val offer: LaunchRequest? = TabRegistry.createTabFragmentOffer(tabNodeParams.uri, tabNodeParams)
        if (offer != null) {
            return Launcher2.getInstance().createFragment(offer)
        }
        AppLogger2.logError("MultiTabsFragmentTabHostAdapter", "getItem, offer == null, position: ${tabNodeParams.fragmentId}")
        return Fragment()
    }

    /**
     * Builds the launch request for a non-secondary page: a list request filled from the tab
     * params and wrapped in a protocol, under one of two list fragment names picked by the
     * engineer version. Returns null when building throws IllegalArgumentException or
     * ClassCastException. errorMsg starts with the ClassCastException text and is replaced only in
     * the other catch, so the log names the exception that occurred.
     */
    private fun createThirdPartyOffer(tabNodeParams: TabNodeParams): LaunchRequest? {
        var errorMsg = "getTabFragmentOffer ClassCastException!"
        try {
            val protocol = AppListFragmentProtocol<AppListFragmentRequest>()
            val thirdPartyFragmentDetail = AppListFragmentRequest()
            thirdPartyFragmentDetail.applyRequest(tabNodeParams)
            protocol.setRequest(thirdPartyFragmentDetail)
            val listFragmentName: String = if (DetailRequestHelper.isTypeTwo(tabNodeParams.engineerVersion)) {
                "simple.list.fragment.v2"
            } else "simple.list.fragment"
            AppLogger2.logInfo("MultiTabsFragmentTabHostAdapter", "getThirdFragmentOffer:$listFragmentName, uri:${tabNodeParams.uri}")
            return LaunchRequest(listFragmentName, protocol)
        } catch (e: IllegalArgumentException) {
            errorMsg = "getTabFragmentOffer IllegalArgumentException!"
        } catch (e: ClassCastException) {
        }

        AppLogger2.logError("MultiTabsFragmentTabHostAdapter", errorMsg)
        return null
    }

    /**
     * 通知全部的标签页刷新数据
     * @param bundle [Bundle]
     */
    private fun notifyTabsChanged(bundle: Bundle) {
        // Walks the list by index, so list item i must match pager page i for the tag lookup to
        // find the right fragment. A page not yet created gets the data through tabPageListener
        // with its PageParams. A created page refreshes only if it is a RefreshableFragment;
        // otherwise only an error is logged.
        tabItems.forEachIndexed { index, tabParams ->
            val fragment = findFragmentByPosition(index)
            if (fragment == null) {
                tabPageListener?.onResult(tabParams, bundle)
            } else {
                if (fragment is RefreshableFragment) {
                    fragment.onDataChanged(bundle)
                } else {
                    AppLogger2.logError("MultiTabsFragmentTabHostAdapter", "notifyChanged, fragment = $fragment, iTabPageListener = $tabPageListener")
                }
            }
        }
    }

    /**
     * Only a ListenerFragment whose listener reference is still alive is changed. With
     * isFirstTabOnly set, only position 0 gets the listener and the animation, and a null position
     * never matches. Pages that do not qualify keep whatever they had.
     */
    private fun applyTabPageListener(fragment: Fragment?, position: Int?) {
        when (fragment) {
            is ListenerFragment -> {
                fragment.apply {
                    if (searchBarAnimationListenerRef != null && searchBarAnimationListenerRef!!.get() != null) {
                        if (!isFirstTabOnly) {
                            setSearchBarListener(searchBarAnimationListenerRef!!.get())
                            setSearchBarAnimEnabled(true)
                        } else if (position == 0) {
                            // 只要第一个时才赋值
                            setSearchBarListener(searchBarAnimationListenerRef!!.get())
                            setSearchBarAnimEnabled(true)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = tabItems.size

    override fun createFragment(position: Int): Fragment {
        // With no items there is nothing to build, so any requested position gets a blank Fragment
        // instead of an index error.
        if (CollectionUtils.isEmpty(tabItems)) {
            AppLogger2.logError("AppListFragment", "empty tabItemList. getItem position = $position")
            return Fragment()
        }

        val tabParams = tabItems[position]
        val tabNodeParams = TabNodeParams().apply {
            // Every page starts selected, whatever its PageParams hold. The tab id is the page uri
            // and the tab name its title.
            isSelected = true
            setUri(tabParams.tabId)
            setTitle(tabParams.tabName)
            setStatKey(tabParams.statKey)
            setFragmentId(tabParams.index)
            setMarginTop(tabParams.marginTop)
            setReturnTabId(tabParams.returnTabId)
            setSpinnerItem(tabParams.spinnerItem)
            setFilterSwitch(tabParams.dataFilterSwitch)
            setStyle(tabParams.style)
            setSwipeDownRefresh(tabParams.swipeDownRefresh)
            setOrigTabId(tabParams.origTabId)
            setEngineerVersion(tabParams.engineerVersion)
            setPageLevel(tabParams.pageLevel)
        }
        // Secondary mode goes through the tab registries: a tab flagged as having third-level tabs
        // becomes a multi-tab page, otherwise a list page. Non-secondary pages are third-level
        // tabs launched as list fragments.
        return if (isSecondary) {
            val tabType = if (tabParams.isHasThirdTab) {
                TabType.SECONDARY_MULTI_TAB
            } else {
                TabType.SECONDARY_LIST_TAB
            }
            tabNodeParams.setTabType(tabType)
            createTabFragment(tabNodeParams)
        } else {
            tabNodeParams.setTabType(TabType.THIRD_TAB)
            val launchRequest = createThirdPartyOffer(tabNodeParams)
            if (launchRequest == null) {
                AppLogger2.logError("AppListFragment", "getItem, offer == null, position: $position")
                return Fragment()
            }
            Launcher2.getInstance().createFragment(launchRequest)
        }
    }

    /**
     * Looks the page up in the constructor's FragmentManager by the tag "f" followed by the
     * position. This is the tag FragmentStateAdapter gives pages while item ids equal positions.
     * Returns null for a page not created yet. Each result passes through applyTabPageListener, so
     * callers get the search bar listener applied as a side effect.
     */
    fun findFragmentByPosition(position: Int?): Fragment? {
        return fragmentManager.findFragmentByTag("f$position").also {
            applyTabPageListener(it, position)
        }
    }

    /**
     * 更新子页面的数据
     * @param bundle [Bundle]
     */
    fun refreshTabPages(bundle: Bundle?) {
        // A null bundle is only logged, and no tab is notified.
        if (bundle != null) {
            notifyTabsChanged(bundle)
        } else {
            AppLogger2.logError("MultiTabsFragmentTabHostAdapter", "refreshTabPage, bundle == null")
        }
    }

    fun setChildFragmentManager(childFragmentManager: FragmentManager?) {
        this.childFragmentManager = childFragmentManager
    }

    fun setTabPageListener(tabPageListener: BundleCallback?) {
        this.tabPageListener = tabPageListener
    }

    fun setSecondary(isSecondary: Boolean) {
        this.isSecondary = isSecondary
    }

    /**
     * Read at lookup time, so it must be set before pages are looked up to limit the search bar
     * listener to the first page.
     */
    fun setFirstTabOnly(isFirstTabOnly: Boolean) {
        this.isFirstTabOnly = isFirstTabOnly
    }

    fun setSearchBarAnimationListener(searchBarAnimationListener: VisibilityListener2) {
        searchBarAnimationListenerRef = WeakReference(searchBarAnimationListener)
    }

    /**
     * Replaces the list read by getItemCount, createFragment and refreshTabPages. The pager itself
     * is not notified here.
     */
    fun setTabItems(mutableList: MutableList<out PageParams>) {
        this.tabItems = mutableList
    }
}
