/*
 * Hosts a swipe-disabled ViewPager2 whose pages are tabs built from a detail response.
 * initContentLayout lets the subclass fill the container, then wires the pager, a page-change
 * callback and the tabs adapter, in that order. updateTabInfo replaces the adapter's items and
 * jumps to the remembered position. Column select and unselect events switch lazy loading on the
 * callback and send any deferred tab-click report. Reselect, visibility and active-state queries
 * go to the fragment of the current page. The current page is saved to the instance state and
 * restored from it, and onDestroyView clears the adapter links.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.FragmentTabDestroyListener
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReporter
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReport
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse
import com.huawei.appgallery.taskfragment.api.TaskFragment
import com.huawei.appmarket.framework.app.AppFrameworkUtils
import com.huawei.appmarket.hiappbase.R
import com.huawei.secure.android.common.intent.SafeBundle
import com.tortetia.litegames.AppLogger2
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener
import com.tortetia.litegames.StatusProvider
import com.tortetia.litegames.VisibilityListener2
import com.tortetia.litegames.VisibleItem
import java.lang.ref.WeakReference

abstract class MultiTabsFragment : AppListFragment<AppListFragmentProtocol<AppListFragmentRequest>>(),
    TabSelectionListener {
    private var tabsViewPager: ViewPager2? = null
    private var pageListener: MultiTabsPagerAdapter2? = null
    private var tabsAdapter: MultiTabsPagerAdapter? = null
    private var selectedTabPosition = 0
    private var emptyView: View? = null
    private var pendingTabReport = false

    override fun getLayoutId(): Int = R.layout.appgallery_fragment_multi_tabs

    abstract fun setupContent(container: ViewGroup)

    override fun initContentLayout() {
        // The layout must contain content_container or this throws; setupContent runs before the
        // lookups below, so views the subclass adds to the container can be found by them.
        val listDataLayout: FrameLayout = rootView.findViewById<FrameLayout>(R.id.content_container)!!
        setupContent(listDataLayout)
        initTabHost(listDataLayout)
        emptyView = listDataLayout.findViewById(R.id.empty_layout)
    }

    override fun onInitHook() {
        // do nothing
    }

    private fun initTabHost(view: View) {
        tabsViewPager =  view.findViewById(R.id.viewpager)
        tabsViewPager?.apply {
            // Swiping is off, so pages change only through setCurrentItem calls in onTabSelected,
            // restoreTab and updateTabInfo.
            isUserInputEnabled = false
        }
        pageListener = MultiTabsPagerAdapter2(childFragmentManager)
        pageListener?.also {
            // Registered as the pager's page-change callback, so it sees every page switch; it is
            // linked to the tabs adapter once that exists.
            tabsViewPager?.registerOnPageChangeCallback(it)
        }
        // Lazy loading starts enabled only if this fragment is already selected. onColumnUnselected turns it
        // off and onColumnSelected turns it back on.
        pageListener?.lazyLoadEnabled = selected
        AppLogger2.logInfo(TAG, "initTabHost tabItemList:${tabList?.size}")
        // createTabsAdapter also installs itself as the pager's adapter, so tabsViewPager must be
        // looked up before this call.
        tabsAdapter = createTabsAdapter(this)
        pageListener?.setListener(tabsAdapter)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // On first creation the bundle is null and selectedTabPosition stays 0.
        bundle ?: return
        // The saved position is applied after super.onViewStateRestored, so restoreTab sees the superclass's
        // restored state.
        selectedTabPosition = SafeBundle(bundle).getInt(KEY_SELECTED_TAB_POSITION_KEY)
        restoreTab(selectedTabPosition)
    }

    protected open fun restoreTab(position: Int) {
        // The adapter is refreshed before the jump so the pager knows the current item count when
        // the position is applied.
        tabsAdapter?.notifyDataSetChanged()
        tabsViewPager?.setCurrentItem(position, false)
    }

    protected fun getSelectedTabPosition(): Int {
        return selectedTabPosition
    }

    fun getViewPager(): ViewPager2? = tabsViewPager

    protected fun getTabsAdapter(): MultiTabsPagerAdapter? = tabsAdapter

    protected fun getEmptyView(): View? = emptyView

    protected fun reportTabClick(position: Int) {
        // getOrNull turns a null tab list or an out-of-range position into a null tab, which has
        // an empty title and goes to the error branch.
        val tab = tabList?.getOrNull(position)
        val title = tab?.title.orEmpty()
        if (title.isNotEmpty()) {
            // A non-empty title implies a non-null tab, so the assertion cannot throw here.
            reportOperation(tab!!.title)
            val reportData = TabClickReport.Builder()
                .setTabId(tab.title)
                .setTabName(tab.name)
                .setServiceType(AppFrameworkUtils.getServiceType(activity).toString())
                .build()
            TabClickReporter.reportTabClick(reportData)
            AppLogger2.logInfo(TAG, "reportTabClick, subtab_click, tabId = ${tab.title}")
            AppLogger2.logInfo(TAG, "performance automation log, Third level tab click. tabName = ${tab.name}")
        } else {
            AppLogger2.logError(TAG, "reportTabClick, tabItem = ${tab?.title}")
        }
    }

    override fun updateTabInfo(res: BaseDetailResponse<*>) {
        val filteredTabInfos = filterTabInfos(res)
        // A null result from createTabs becomes an empty list, so the adapter is cleared rather
        // than keeping stale tabs.
        val tabItems = createTabs(filteredTabInfos, res.getReturnTabId_()) ?: mutableListOf()
        setTabList(tabItems)
        tabsAdapter?.setTabItems(tabItems)
        tabsAdapter?.notifyDataSetChanged()

        // Reapplies the remembered or restored position to the new items without animation.
        tabsViewPager?.setCurrentItem(selectedTabPosition, false)

        if (selected) {
            reportTabClick(selectedTabPosition)
        } else {
            // The report is deferred until onColumnSelected, which sends it once the adapter has items.
            pendingTabReport = true
        }
    }

    override fun stopPullRefresh(result: TaskFragment.ResultPair?) {
        super.stopPullRefresh(result)
        val response = result?.response as? DetailResponse<*>
        // Only a response that is a DetailResponse with return code 0 and response code 0 is
        // adjusted here.
        if (response != null && response.getRtnCode_() == 0
            && response.getResponseCode() == 0) {
            // Zero or one tab sets the response code to 1; for example, a tab list of size 1 turns
            // code 0 into 1.
            if ((response.getTabInfo_()?.size ?: 0) <= 1) {
                response.setResponseCode(1)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter's listener and fragment manager are released before the adapter is dropped,
        // and both fields are nulled so later calls through ?. do nothing.
        tabsAdapter?.setTabPageListener(null)
        tabsAdapter?.setChildFragmentManager(null)
        tabsAdapter = null
        tabsViewPager?.adapter = null
        tabsViewPager = null
    }

    override fun onColumnUnselected() {
        super.onColumnUnselected()
        // While the column is not selected, lazy loading stays off until onColumnSelected turns it
        // on again.
        pageListener?.lazyLoadEnabled = false
    }

    override fun onColumnReselected() {
        // Only the current page is notified, and only if it implements OnColumnChangeListener.
        val fragment = tabsAdapter?.findFragmentByPosition(tabsViewPager?.currentItem) as? OnColumnChangeListener
        fragment?.onColumnReselected()
    }

    override fun dispatchTabUnselected() {
        val fragment =
            tabsAdapter?.findFragmentByPosition(tabsViewPager?.currentItem) as? OnColumnChangeListener
        fragment?.onColumnUnselected()
    }

    override fun dispatchVisibility(visibility: Int) {
        val fragment =
            tabsAdapter?.findFragmentByPosition(tabsViewPager?.currentItem) as? VisibleItem
        // The visibility is written only when it differs, so a repeated dispatch with the same
        // value does nothing.
        if (fragment != null && fragment.getVisibility() != visibility) {
            fragment.setVisibility(visibility)
        }
    }

    override fun isChildOnTop(): Boolean {
        // Gives false when there is no current page fragment or it is not a StatusProvider; only
        // the second case is logged.
        val fragment = tabsAdapter?.findFragmentByPosition(tabsViewPager?.currentItem)
        return if (fragment != null) {
            if (fragment is StatusProvider) {
                (fragment as? StatusProvider)?.isActive() ?: false
            } else {
                AppLogger2.logError(TAG, "isChildOnTop(), unknown type, fragment: $fragment, uri:$uri")
                false
            }
        } else {
            false
        }
    }

    override fun isActive(): Boolean {
        // This fragment counts as active exactly when its current page reports itself active.
        return isChildOnTop()
    }

    override fun onTabSelected(position: Int) {
        // Stored so that updateTabInfo, onColumnSelected and onSaveInstanceState's restore path
        // reuse this position.
        selectedTabPosition = position
        tabsViewPager?.setCurrentItem(position, false)
        reportTabClick(position)
    }

    override fun onTabUnselected(position: Int) {
        // do nothing
    }

    override fun onTabReselected(position: Int) {
        // Unlike onColumnReselected, this looks up the page for the given position, not the
        // pager's current item.
        val fragment = tabsAdapter?.findFragmentByPosition(position) as? OnColumnChangeListener
        fragment?.onColumnReselected()
    }

    override fun dispatchTabSelected(position: Int) {
        tabsViewPager?.let { pager ->
            val fragment = tabsAdapter?.findFragmentByPosition(pager.currentItem) as? OnColumnChangeListener
            // The current item is passed on as the position of the selected page.
            fragment?.onColumnSelected(tabsViewPager!!.currentItem)
        }
    }

    override fun onColumnSelected(position: Int) {
        super.onColumnSelected(position)
        pageListener?.lazyLoadEnabled = true
        // For example, updateTabInfo while unselected sets the flag; selecting the column with 3
        // adapter items reports selectedTabPosition and clears it, while 0 items leaves it set for
        // the next selection.
        if (pendingTabReport && (tabsAdapter?.getItemCount() ?: 0) != 0) {
            reportTabClick(selectedTabPosition)
            pendingTabReport = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // do nothing
    }

    override fun applyCachePolicy(request: DetailRequest?) {
    }

    override fun refreshByResponse(response: BaseDetailResponse<*>?) {
        // do nothing
    }

    override fun getTabCache(): TaskFragment.ResultPair? = null

    override fun setSearchBarListener(searchBarAnimationListener: VisibilityListener2) {
        // Held weakly on the fragment so that createTabsAdapter can pass it on to an adapter built
        // later; the current adapter, if any, gets it now.
        searchBarListener = WeakReference(searchBarAnimationListener)
        tabsAdapter?.setSearchBarAnimationListener(searchBarAnimationListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The pager's current item is saved, not selectedTabPosition; nothing is saved when the
        // pager is gone.
        tabsViewPager?.let {
            SafeBundle(outState).putInt(
                KEY_SELECTED_TAB_POSITION_KEY, tabsViewPager!!.getCurrentItem()
            )
        }
    }

    override fun refreshTabFragment() {
        // The filter switch and spinner item go into a fresh bundle that the adapter's
        // refreshTabPages receives.
        Bundle().apply {
            putSerializable(DATA_FILTER_SWITCH, dataFilterSwitch)
            putSerializable(SPINNER_DATA, spinnerItem)
            tabsAdapter?.refreshTabPages(this)
        }
    }

    companion object {
        private const val TAG = "MultiTabsFragment"
        private const val KEY_SELECTED_TAB_POSITION_KEY = "SelectedTabPositionKey"
        private const val DATA_FILTER_SWITCH = "data_filter_switch"
        private const val SPINNER_DATA = "spinner_item"

        private fun createTabsAdapter(fragment: MultiTabsFragment): MultiTabsPagerAdapter {
            // A null tab list gives an adapter with no items; updateTabInfo fills it later.
            val list = fragment.tabList ?: mutableListOf()
            return MultiTabsPagerAdapter(list, fragment.childFragmentManager, fragment.getLifecycle()).apply {
                // The destroy listener is bound to this fragment, and onDestroyView clears it
                // again.
                setTabPageListener(FragmentTabDestroyListener(fragment))
                setChildFragmentManager(fragment.childFragmentManager)
                fragment.searchBarListener?.get()?.let { setSearchBarAnimationListener(it) }
                fragment.tabsViewPager?.adapter = this
            }
        }

        private fun filterTabInfos(response: BaseDetailResponse<*>): ArrayList<StartupResponse.TabInfo> {
            val tabInfoList = ArrayList<StartupResponse.TabInfo>()
            // Entries that are not StartupResponse.TabInfo are dropped, and a null tab list yields
            // an empty result.
            response.getTabInfo_()?.forEach {
                if (it is StartupResponse.TabInfo) {
                    tabInfoList.add(it)
                }
            }
            return tabInfoList
        }
    }
}
