/*
 * Supplies the fragments for a ViewPager2 of tabs, one page per TabPageConfig in tabItemList.
 * createFragment copies each tab's settings into a PageConfig and builds the page in one of two
 * ways, chosen by isSecondaryTabs: a registered or offer-built secondary tab, or a third-level
 * simple list offer. If either way fails, a blank Fragment takes its place. findFragmentAt finds
 * pages the adapter has already created and, as a side effect, hands them the weakly held search
 * bar listener. refreshTabPage walks every tab and refreshes the live pages, passing the tabs
 * without a live page to tabPageListener.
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
import com.huawei.appgallery.foundation.ui.framework.uikit.Offer
import com.huawei.appgallery.foundation.ui.framework.uikit.OfferFactory
import com.tortetia.litegames.AppTypeChecker
import com.tortetia.litegames.ListUtils
import com.tortetia.litegames.Logger2
import com.tortetia.litegames.PageConfig
import com.tortetia.litegames.SearchBarAnimationListener
import com.tortetia.litegames.SearchBarAware
import com.tortetia.litegames.TabDestroyedListener
import com.tortetia.litegames.TabPageConfig
import com.tortetia.litegames.TabRefreshable
import com.tortetia.litegames.TabType
import java.lang.ref.WeakReference

/**
 * The FragmentManager is passed to FragmentStateAdapter and also kept here, so findFragmentAt
 * searches the same manager the adapter adds its pages to.
 */
class MultiTabsTabHostAdapter(
    tabItemList: List<TabPageConfig>,
    private val mFragmentManager: FragmentManager,
    private val mLifeCycle: Lifecycle
) : FragmentStateAdapter(mFragmentManager, mLifeCycle) {

    var tabPageListener: TabDestroyedListener? = null
    /**
     * The page count is read from this list, so replacing it changes getItemCount, and every
     * position lookup indexes into it.
     */
    var tabItemList: List<TabPageConfig> = tabItemList
    /**
     * When true, only the page at position 0 gets the search bar listener in
     * bindSearchBarListener.
     */
    var isFirstTabOnly = false
    var isSecondaryTabs = false
    /**
     * Held weakly, so the adapter does not keep the listener alive, and a listener that has been
     * collected is simply not bound.
     */
    private var searchBarAnimationListenerRef: WeakReference<SearchBarAnimationListener>? = null
    var fragmentManagerOverride: FragmentManager? = null

    override fun getItemCount(): Int {
        return tabItemList.size
    }

    override fun createFragment(position: Int): Fragment {
        // An empty list gives a blank Fragment instead of letting tabItemList.get throw.
        if (ListUtils.isEmpty(tabItemList)) {
            Logger2.e("AppListFragment", "empty tabItemList. getItem position = $position")
            val fragmentTemp: Fragment = Fragment()
            return fragmentTemp
        } else {
            val tabPageConfig: TabPageConfig = tabItemList.get(position)
            val pageConfig = PageConfig()
            pageConfig.supportNetworkCache = true
            pageConfig.uri = tabPageConfig.tabId
            pageConfig.fragmentId = tabPageConfig.index
            pageConfig.marginTop = tabPageConfig.marginTop
            pageConfig.title = tabPageConfig.tabName
            pageConfig.traceId = tabPageConfig.tabLabel
            pageConfig.needShowTitle = false
            pageConfig.returnTabId = tabPageConfig.returnTabId
            pageConfig.spinnerItem = tabPageConfig.spinnerItem
            pageConfig.filterSwitch = tabPageConfig.dataFilterSwitch
            // Every page starts unselected and with its own title hidden, whichever path builds it
            // below.
            pageConfig.isSelected = false
            pageConfig.pageLevel = tabPageConfig.pageLevel
            pageConfig.swipeDownRefresh = tabPageConfig.swipeDownRefresh
            pageConfig.statKey = tabPageConfig.statKey
            pageConfig.style = tabPageConfig.style
            pageConfig.engineerVersion = tabPageConfig.engineerVersion
            val fragment: Fragment
            // Secondary tabs are multi-tab or list pages, depending on the tab's flag; every other
            // tab is built as a third-level tab through a simple list offer.
            if (isSecondaryTabs) {
                pageConfig.tabStyle = when {
                    tabPageConfig.isSecondaryMultiTab -> TabType.SECONDARY_MULTI_TAB
                    else -> TabType.SECONDARY_LIST_TAB
                }
                fragment = createFragmentForTab(pageConfig)
            } else {
                pageConfig.tabStyle = TabType.THIRD_TAB
                val offer = createTabFragmentOffer(pageConfig)
                // A null offer means createTabFragmentOffer caught an exception, so a blank page
                // keeps this position filled.
                if (offer == null) {
                    Logger2.e("AppListFragment", "getItem, offer == null, position: $position")
                    fragment = Fragment()
                } else {
                    fragment = Launcher2.getLauncher().makeFragment(offer)
                }
            }

            return fragment
        }
    }

    fun setSearchBarAnimationListener(searchBarAnimationListener: SearchBarAnimationListener) {
        this.searchBarAnimationListenerRef = WeakReference<SearchBarAnimationListener>(
            searchBarAnimationListener
        )
    }

    /**
     * Because getItemId is not overridden, each item id equals its position, so the adapter's "f"
     * + id tag is "f" + position. A null position gives the tag "fnull", which matches none of
     * these tags. Every lookup also rebinds the search bar listener.
     */
    fun findFragmentAt(position: Int?): Fragment? {
        val fragment: Fragment? = mFragmentManager.findFragmentByTag("f$position")
        bindSearchBarListener(fragment, position)
        return fragment
    }

    private fun bindSearchBarListener(fragment: Fragment?, position: Int?) {
        if (fragment is SearchBarAware) {
            // Binds only while the listener is still reachable; otherwise the fragment is left as
            // it is.
            if (searchBarAnimationListenerRef != null && searchBarAnimationListenerRef!!.get() != null) {
                if (!isFirstTabOnly) {
                    (fragment as SearchBarAware).searchBarAnimationListener2 = if (searchBarAnimationListenerRef == null) null else searchBarAnimationListenerRef!!.get()
                    (fragment as SearchBarAware).isSearchBarAnimationEnabled = true
                } else {
                    // only the first tab gets the listener
                    if (position != 0) {
                        // With isFirstTabOnly set, for example, position 2 returns here, and only
                        // position 0 gets the listener and has the animation turned on.
                        return
                    }
                    (fragment as SearchBarAware).searchBarAnimationListener2 = if (searchBarAnimationListenerRef == null) null else searchBarAnimationListenerRef!!.get()
                    (fragment as SearchBarAware).isSearchBarAnimationEnabled = true
                }
            }
        }
    }

    private fun createFragmentForTab(pageInfo: PageConfig): Fragment {
        // A fragment already registered for this style is reused before any offer is built.
        val oldFragment: Fragment? = SecondaryTabRegister.getTabFragment(pageInfo.style, pageInfo)
        if (oldFragment != null) {
            return oldFragment
        } else {
            val offer = OfferFactory.createOffer(pageInfo.uri, pageInfo)
            return if (offer != null) {
                Launcher2.getLauncher().makeFragment(offer)
            } else {
                Logger2.e(TAG, "getItem, offer == null, position: ${pageInfo.fragmentId}")
                Fragment()
            }
        }
    }

    private fun createTabFragmentOffer(pageInfo: PageConfig): Offer? {
        var message = "getTabFragmentOffer ClassCastException!"

        try {
            val protocol = AppListFragmentProtocol<AppListFragmentRequest>().apply {
                request = AppListFragmentRequest().apply {
                    applyCommonReqInfo(pageInfo)
                }
            }

            // The engineer version chooses between the v2 and the original simple list target; the
            // request carries the common page info either way.
            val uriStr = if (AppTypeChecker.isSimpleListV2(pageInfo.engineerVersion)) {
                "simple.list.fragment.v2"
            } else {
                "simple.list.fragment"
            }

            Logger2.i(TAG, "getThirdFragmentOffer:$uriStr, uri:${pageInfo.uri}")

            return Offer(uriStr, protocol)
        } catch (e: IllegalArgumentException) {
            message = "getTabFragmentOffer IllegalArgumentException!"
        } catch (e: ClassCastException) {
            // the default message already describes this case
        }

        Logger2.e(TAG, message)

        return null
    }

    /**
     * A null bundle is logged and nothing is refreshed.
     */
    fun refreshTabPage(bundle: Bundle?) {
        if (bundle != null) {
            notifyTabsChanged(bundle)
        } else {
            Logger2.e(TAG, "refreshTabPage, bundle == null")
        }
    }

    private fun notifyTabsChanged(bundle: Bundle) {
        val iterator = tabItemList.iterator()
        var eachIndex = 0

        while (iterator.hasNext()) {
            val tabPageConfig = iterator.next()
            // The index follows the iteration order, so it matches the position used for the "f" +
            // position tag.
            val index = eachIndex++
            val fragment: Fragment? = this.findFragmentAt(index)
            // No fragment means the page has not been created yet, so the listener is told about
            // the tab and given the bundle. Without a listener, the tab is skipped without a log.
            if (fragment == null) {
                if (tabPageListener != null) {
                    tabPageListener!!.onTabChanged(tabPageConfig, bundle)
                }
            } else if (fragment is TabRefreshable) {
                (fragment as? TabRefreshable)?.onRefresh(bundle!!)
            } else {
                // A live page that does not implement TabRefreshable cannot take the bundle, so it
                // is only logged.
                Logger2.e(
                    TAG, "notifyChanged, fragment = " + fragment + ", iTabPageListener = " + tabPageListener
                )
            }
        }
    }

    companion object {
        private const val TAG = "MultiTabsFragmentTabHostAdapter"
    }
}
