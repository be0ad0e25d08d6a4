/*
 * Abstract fragment that shows one child page per tab in a ViewPager2 that the user cannot swipe,
 * while subclasses supply the tab header through initTabLayout. initContentViews builds the header
 * and then the pager, creating the page change callback and the adapter. When a page response
 * arrives, updateTabInfo fills the tabs, moves the pager to selectedTabPosition and sends a tab
 * click report, or defers the report until onColumnSelected while this fragment is not selected.
 * Tab UI events arrive through TabSelectionListener and switch pages without animation. Column
 * selection events turn lazy loading on or off and are passed on to the child at the current page,
 * and the current index is saved and restored with the instance state.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReporter
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReport
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsPagerAdapter
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsPagerAdapter2
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.TabSelectionListener
import com.huawei.appgallery.pageframe.fragment.AppListFragmentV2
import com.huawei.appgallery.pageframe.fragment.BaseListFragmentV2
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse
import com.huawei.appgallery.taskfragment.api.TaskFragment
import com.huawei.appmarket.framework.app.AppFrameworkUtils
import com.huawei.secure.android.common.intent.SafeBundle
import com.tortetia.litegames.AppLogger2
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse
import com.tortetia.litegames.PageParams
import com.tortetia.litegames.PageResponse
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener
import com.tortetia.litegames.R
import com.tortetia.litegames.RequestParams
import com.tortetia.litegames.StatusProvider
import com.tortetia.litegames.VisibilityListener2
import com.tortetia.litegames.VisibleItem
import java.lang.ref.WeakReference

/**
 * MultiTabsFragmentV2 page that has multiple pages, one per tab
 */
abstract class MultiTabsFragmentV2<T : AppListFragmentProtocol<out AppListFragmentRequest>> : AppListFragmentV2<T>,
    TabSelectionListener {

    constructor() : super()

    private var viewPager2: ViewPager2? = null

    private var tabAdapter: MultiTabsPagerAdapter? = null

    /**
     * True while a tab click report is waiting for this fragment to become selected.
     */
    private var pendingTabSelect = false

    private var pageChangeCallback: MultiTabsPagerAdapter2? = null

    /**
     * Set by onTabSelected and by onViewStateRestored, and applied to the pager in updateTabInfo.
     */
    private var selectedTabPosition = 0


    private var tabHeaderView: View? = null

    override fun getMainLayoutRes(): Int {
        return R.layout.multi_tabs_fragment_v2
    }

    override fun initContentViews() {
        val listDataLayout: ViewGroup = rootView.findViewById<ViewGroup>(R.id.list_data_layout)!!
        // Initialize TabLayout in sub-divisions
        initTabLayout(listDataLayout)
        // Initialization TabHost
        initTabHost(listDataLayout)
        tabHeaderView = listDataLayout.findViewById(R.id.tab_header_layout)
    }

    override fun resetPullRefresh(result: TaskFragment.ResultPair?) {
        super.resetPullRefresh(result)
        val response = result?.response
        // When a successful response has at most one tab (a null tab list counts as zero), its
        // responseCode is changed to 1.
        if (response is DetailResponse<*>) {
            if (response.rtnCode_ == 0 &&
                response.responseCode == 0
            ) {
                if ((response.tabInfo_?.size ?: 0) <= 1) {
                    response.responseCode = 1
                }
            }
        }
    }

    /**
     * Initialize the sub column adaptation layout
     */
    abstract fun initTabLayout(cardFrame: ViewGroup)

    /**
     * Initialization TabHost
     */
    private fun initTabHost(cardFrame: ViewGroup) {
        viewPager2 = cardFrame.findViewById(R.id.tab_view_pager)
        // Disable ViewPager2 content sliding
        viewPager2?.isUserInputEnabled = false
        // The callback is created once and reused when the view is recreated;
        // setPageChangeCallback can install one beforehand.
        if (pageChangeCallback == null) {
            pageChangeCallback = MultiTabsPagerAdapter2(childFragmentManager)
        }
        viewPager2?.registerOnPageChangeCallback(pageChangeCallback!!)
        // Lazy loading follows this fragment's selection state. onColumnSelected turns it on and
        // onColumnUnselected turns it off.
        pageChangeCallback?.lazyLoadEnabled = selected
        val tabsItemList = this.tabItems
        AppLogger2.logInfo(TAG, "initTabHost tabItemList:" + tabsItemList?.size)
        // createTabAdapter also installs the adapter on viewPager2, so the pager has to be looked
        // up first.
        val adapter = createTabAdapter(this).also { tabAdapter = it }
        pageChangeCallback?.setListener(adapter)
    }

    override fun updateTitleFromResponse(res: PageResponse<*>?) {

    }

    override fun getCachedTask(): TaskFragment.ResultPair? {

        return null
    }

    override fun setRequestTypeByCache(reqBean: RequestParams?) {

    }

    override fun isActive(): Boolean {
        return isChildOnTop()
    }

    override fun updateTabInfo(header: PageResponse<*>) {
        val tabInfoList = filterTabInfo(header)
        // A null tab list becomes empty so the fragment and the adapter both always receive a
        // list.
        var tabItemList = buildTabList(tabInfoList, header.returnTabId)
        if (tabItemList == null) {
            tabItemList = emptyList()
        }
        setTabItems(tabItemList)
        // The fragment's tabItems and the adapter's list are set to the same list, so positions
        // match in reportTabClick and in findFragmentByPosition.
        tabAdapter?.setTabItems(tabItemList)
        tabAdapter?.notifyDataSetChanged()

        // selectedTabPosition is the last selected tab, or the index restoreState read.
        viewPager2?.setCurrentItem(selectedTabPosition, false)

        // While this fragment is not selected the report is deferred. onColumnSelected sends it once
        // tabs exist.
        if (selected) {
            reportTabClick(selectedTabPosition)
        } else {
            pendingTabSelect = true
        }
    }

    override fun initExtraView() {
    }

    /**
     * Refresh the sub-column and UI controls
     */
    protected open fun refreshTabs(position: Int) {
        tabAdapter?.notifyDataSetChanged()
        viewPager2?.setCurrentItem(position, false)
    }

    override fun refreshTabPage() {
        val mBundle = Bundle()
        // Child pages receive the current filter switch and spinner item under these two keys.
        mBundle.putSerializable("data_filter_switch", dataFilterSwitch)
        mBundle.putSerializable("spinner_item", spinnerItem)
        tabAdapter?.refreshTabPages(mBundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener and child fragment manager that createTabAdapter gave the adapter,
        // then drops both the adapter and the pager along with the view.
        tabAdapter?.setTabPageListener(null)
        tabAdapter?.setChildFragmentManager(null)

        tabAdapter = null
        viewPager2?.setAdapter(null)
        viewPager2 = null
    }

    override fun onColumnReselected() {
        // Only a child at the current page that implements OnColumnChangeListener is told about
        // the reselection.
        val fragment: Fragment? = tabAdapter?.findFragmentByPosition(viewPager2?.currentItem)
        (fragment as? OnColumnChangeListener)?.onColumnReselected()
    }

    /**
     * Records the index first so that a later updateTabInfo or save keeps this tab, then switches
     * without animation and reports the click.
     */
    override fun onTabSelected(position: Int) {
        selectedTabPosition = position
        viewPager2?.setCurrentItem(position, false)
        reportTabClick(position)
    }

    override fun onTabUnselected(position: Int) {
        //NOOP
    }

    override fun onTabReselected(position: Int) {
        val currFragment: Fragment? = tabAdapter?.findFragmentByPosition(position)
        (currFragment as? OnColumnChangeListener)?.onColumnReselected()
    }

    override fun notifyChildSelected(position: Int) {
        // The position argument is not used; the child at the pager's current page is the one
        // notified.
        val viewPager1: ViewPager2 = viewPager2 ?: return
        val currFragment: Fragment? = tabAdapter?.findFragmentByPosition(viewPager1.currentItem)
        (currFragment as? OnColumnChangeListener)?.onColumnSelected(viewPager1.currentItem)
    }

    override fun notifyChildUnselected() {
        val fragment: Fragment? = tabAdapter?.findFragmentByPosition(viewPager2?.currentItem)
        (fragment as? OnColumnChangeListener)?.onColumnUnselected()
    }

    override fun onColumnSelected(position: Int) {
        super.onColumnSelected(position)
        pageChangeCallback?.lazyLoadEnabled = true
        if (pendingTabSelect) {
            // With no tabs, the flag stays set so a later onColumnSelected retries the report.
            val size = tabAdapter?.itemCount ?: 0
            // Without tabs the flag stays set, so a later onColumnSelected retries the report.
            if (size != 0) {
                reportTabClick(selectedTabPosition)
                pendingTabSelect = false
            }
        }
    }

    override fun onColumnUnselected() {
        super.onColumnUnselected()
        pageChangeCallback?.lazyLoadEnabled = false
    }

    protected open fun reportTabClick(position: Int) {
        // getOrNull means an index outside the tab list, or a missing list, is logged as an error
        // instead of throwing.
        val tabItem: PageParams? = this.tabItems?.getOrNull(position)
        val titleLength = tabItem?.title?.length ?: 0
        if (tabItem == null || titleLength <= 0) {
            AppLogger2.logError(
                TAG, "reportTabClick, tabItem = " + tabItem?.title
            )
        } else {
            // The tab's title is used as its id, both in onSubTabClicked and in the report.
            onSubTabClicked(tabItem.title)
            val reportData = TabClickReport.Builder()
                .setTabId(tabItem.title)
                .setTabName(tabItem.name)
                .setServiceType(AppFrameworkUtils.getServiceType(activity).toString())
                .build()
            TabClickReporter.reportTabClick(reportData)
            AppLogger2.logInfo(
                TAG, "reportTabClick, subtab_click, tabId = " + tabItem.title
            )
        }
    }

    protected fun getSelectedTabPosition(): Int {
        return selectedTabPosition
    }

    fun setPageChangeCallback(pageChangeCallback: MultiTabsPagerAdapter2?) {
        this.pageChangeCallback = pageChangeCallback
    }

    fun getViewPager(): ViewPager2? {
        return viewPager2
    }

    override fun setPagerVisibility(visible: Int) {
        val visibleItem: VisibleItem? =
            tabAdapter?.findFragmentByPosition(viewPager2?.currentItem) as? VisibleItem
        // The visibility is written only when it differs from the child's current value.
        if (visibleItem != null && visibleItem.visibility != visible) {
            visibleItem.visibility = visible
        }
    }

    override fun setSearchBarListener(searchBarAnimationListener: VisibilityListener2) {
        // The fragment keeps only a weak reference, while the adapter receives the listener
        // directly for its pages.
        this.searchBarListener = WeakReference(searchBarAnimationListener)
        tabAdapter?.setSearchBarAnimationListener(searchBarAnimationListener)
    }

    protected fun getTabAdapter(): MultiTabsPagerAdapter? {
        return tabAdapter
    }

    protected fun getTabHeaderView(): View? {
        return tabHeaderView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The index is saved only while the pager exists, that is between initContentViews and
        // onDestroyView.
        viewPager2?.let { SafeBundle(outState).putInt("SelectedTabPositionKey", it.currentItem) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) return
        selectedTabPosition = SafeBundle(savedInstanceState).getInt("SelectedTabPositionKey")
        // refreshTabs is open, so subclasses also get the restored index through it.
        refreshTabs(selectedTabPosition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Create a sub-column adapter, in the case of extended sub-column adapters, override this method
     */
    protected open fun createTabsAdapter():MultiTabsPagerAdapter {
        // Starts from the current tabItems, or from a new empty list when there are none yet.
        return MultiTabsPagerAdapter(
            this.tabItems ?: mutableListOf(),
            childFragmentManager,
            lifecycle
        )
    }



    /**
     *  Determine the visibility of the child flap
     *
     */
    override fun isChildOnTop(): Boolean {
        // Returns false when there is no adapter or no child at the current page; a child that is
        // not a StatusProvider is also logged as an error.
        val fragment: Any? =
            if (tabAdapter != null) tabAdapter!!.findFragmentByPosition(viewPager2?.currentItem)
            else null
        var ret = false
        if (null != fragment) {
            if (fragment is StatusProvider) {
                ret = fragment.isActive()
            } else {
                AppLogger2.logError(
                    TAG, "isChildOnTop(), unknown type, fragment: $fragment, uri:${pageUri}"
                )
            }
        }
        return ret
    }

    companion object {
        private const val TAG = "MultiTabsFragmentV2"

        /**
         * Create sub-column adapters
         */
        private fun createTabAdapter(fragment: MultiTabsFragmentV2<*>): MultiTabsPagerAdapter {
            // The adapter, which a subclass can supply, receives the page listener, the child
            // fragment manager and any live search bar listener, and then becomes the pager's
            // adapter when a pager exists.
            return fragment.createTabsAdapter().apply {
                setTabPageListener(BaseListFragmentV2.TabPageListener(fragment))
                setChildFragmentManager(fragment.childFragmentManager)
                val listener = fragment.searchBarListener?.get()
                listener?.let { setSearchBarAnimationListener(it) }
            }.also { adapter ->
                fragment.viewPager2?.let { pager ->
                    pager.adapter = adapter
                }
            }
        }

        /**
         * Keeps only the StartupResponse.TabInfo entries and returns a new ArrayList, which is
         * empty when the response has no tab list.
         */
        private fun filterTabInfo(res: PageResponse<*>): ArrayList<StartupResponse.TabInfo> {
            val tabInfoList = res.tabInfo
            val filteredList: List<StartupResponse.TabInfo>? =
                tabInfoList?.run {
                    filterIsInstance(StartupResponse.TabInfo::class.java)
                }
            return ArrayList(filteredList ?: emptyList())
        }
    }
}
