/*
 * Shows the tabs of a multi-tab page as a vertical RecyclerView column beside the content pager. A
 * lazily built adapter holds the selected position, and a tap moves the pager and smooth-scrolls
 * the column to the chosen tab. initContentViews finds the column and content containers, sizes
 * the column, loads the tabs and attaches the adapter; onDestroyView detaches them again. The
 * ScriptHost overrides read or step the adapter's selected position, and every tab refresh goes
 * through updateTabs, which hides both containers when the list is empty.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.multitabs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.CentralLinearSmoothScroller
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.vertival.VerticalTabsAdapter
import com.tortetia.litegames.AppLogger2
import com.tortetia.litegames.Dimens
import com.tortetia.litegames.Layouts
import com.tortetia.litegames.PageParams
import com.tortetia.litegames.PageResponse
import com.tortetia.litegames.ScriptHost
import com.tortetia.litegames.ViewIds
import com.tortetia.litegames.VisibilityListener2

class VerticalMultiTabsFragmentV2 :
    MultiTabsFragmentV2<AppListFragmentProtocol<AppListFragmentRequest>>(), ScriptHost {

    companion object {
        /**
         * Truncates the dimension to Int, then adds the start cutout inset, so a 72.6px dimension
         * with a 40px inset gives 112.
         */
        fun getColumnWidth(context: Context): Int {
            return context.resources.getDimension(Dimens.verticalTabWidth).toInt() +
                    ScreenUiHelper.getStartCutoutInset(context)
        }
    }

    /**
     * Built on first access; if no context is attached then, lazy caches null and every later use
     * of the adapter is skipped.
     */
    private val tabsAdapter: VerticalTabsAdapter? by lazy {
        (context ?: return@lazy null).let {
            VerticalTabsAdapter(it).apply {
                setTabSelectedListener(object : VerticalTabsAdapter.OnTabSelectedListener {
                    override fun onTabSelected(position: Int) {
                        // Passing false makes the pager jump straight to the page while the tab
                        // column animates separately.
                        viewPager?.setCurrentItem(position, false)
                        scrollToTab(position)
                    }
                })
                setTabChangeCallback(this@VerticalMultiTabsFragmentV2)
            }
        }
    }
    val viewCache2: MutableMap<Int, View> = LinkedHashMap()
    private var recyclerView: RecyclerView? = null
    private var tabsContainer: View? = null
    private var contentContainer: View? = null

    private fun scrollToTab(position: Int) {
        val tabsView = recyclerView ?: return
        val context = context ?: return

        val smoothScroller = CentralLinearSmoothScroller(context)
        smoothScroller.targetPosition = position

        tabsView.layoutManager?.startSmoothScroll(smoothScroller)

        // One-shot listener: it removes itself at the first idle state, so each scrollToTab call
        // adds exactly one.
        tabsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, report the selected tab to accessibility services
                    val holder =
                        tabsAdapter?.getSelectedPosition()?.let { tabsView.findViewHolderForAdapterPosition(it) }
                    (holder as? VerticalTabsAdapter.TabViewHolder)?.itemView?.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_FOCUSED
                    )
                    tabsView.removeOnScrollListener(this)
                }
            }
        })
    }

    private fun updateTabs(tabList: List<PageParams>, selected: Int) {
        tabsAdapter?.updateItems(tabList, selected)
        // INVISIBLE rather than GONE keeps both containers' layout space while there are no tabs.
        tabsContainer?.visibility = if (tabList.isEmpty()) View.INVISIBLE else View.VISIBLE
        contentContainer?.visibility = if (tabList.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun release() {
        selectNextTab()
    }

    /**
     * True only when the selected position is the adapter's last, e.g. selection 4 with itemCount
     * 5; a missing adapter or selection logs a warning and yields false.
     */
    override fun isReady2() = tabsAdapter?.getSelectedPosition()?.let { it + 1 == tabsAdapter?.itemCount }
        ?: run {
            AppLogger2.logWarning("VerticalMultiTabsFragmentV2", "onLastTab failed, tabsRecyclerViewAdapter = $tabsAdapter")
            false
        }

    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        // Hides the search bar only once the pager is ready, the weakly held listener is still
        // alive, and the new position is past the first tab.
        if (pagerReady && searchBarListener != null && searchBarListener!!.get() != null &&
            position > 0) {
            searchBarListener!!.get()!!.onVisibilityChanged(false)
        }
    }

    override fun reset2() {
        selectPreviousTab()
    }

    protected override fun initContentViews() {
        super.initContentViews()
        val context = context ?: return

        recyclerView = rootView.findViewById(ViewIds.verticalTabsList)

        tabsContainer = rootView.findViewById(ViewIds.verticalTabsContainer)
        (tabsContainer?.layoutParams as? LinearLayout.LayoutParams)?.let {
            // Reassigning layoutParams after changing the width is what makes the container lay
            // out again at the new width.
            it.width = getColumnWidth(context)
            tabsContainer?.layoutParams = it
        }
        contentContainer = rootView.findViewById(ViewIds.verticalTabsContent)

        // Loads the items before the adapter is attached, so the list binds with the right
        // selection on its first layout.
        updateTabs(tabItems ?: emptyList(), getSelectedTabPosition())

        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = tabsAdapter
        tabsAdapter?.getSelectedPosition()?.let { scrollToTab(it) }
        // The adapter outlives the view, and onDestroyView clears this callback, so it is set
        // again whenever the view is rebuilt.
        tabsAdapter?.setTabChangeCallback(this@VerticalMultiTabsFragmentV2)
        if (isSearchBarAnimEnabled) {
            getTabAdapter()?.setFirstTabOnly(true)
        }
    }

    fun clearViewCache() {
        viewCache2.clear()
    }

    override fun initTabLayout(viewParent: ViewGroup) {
        layoutInflater.inflate(Layouts.verticalMultiTabsLayout, viewParent)
    }

    override fun getName(): String? {
        return tabsAdapter?.getSelectedPosition()?.let {
            if (it > 0) {
                // Reads tabItems by adapter position, so it assumes both share the same order;
                // selection 3 gives tabItems[2], and the first tab gives null.
                tabItems?.get(it - 1)
            } else {
                null
            }
        }?.name
    }

    override fun getVersion(): String? {
        return tabsAdapter?.getSelectedPosition()?.let {
            // Bounded by the adapter's itemCount rather than tabItems' size; selection 3 of 5
            // gives tabItems[4], and the last tab gives null.
            if (it + 1 < (tabsAdapter?.itemCount ?: 0)) {
                tabItems?.get(it + 1)
            } else {
                null
            }
        }?.name
    }

    /**
     * The lazy adapter lives as long as the fragment, so its callback and its link to the old
     * RecyclerView are cut here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tabsAdapter?.setTabChangeCallback(null)
        recyclerView?.adapter = null
        recyclerView = null
        clearViewCache()
    }

    override fun updateTabInfo(res: PageResponse<*>) {
        super.updateTabInfo(res)
        refreshTabs(tabItems ?: emptyList())
    }

    /**
     * Sets the selection, rebinds every row and then centers the selected tab.
     */
    override fun refreshTabs(selected: Int) {
        super.refreshTabs(selected)
        tabsAdapter?.apply {
            setSelectedPosition(selected)
            notifyDataSetChanged()
            getSelectedPosition()?.let { scrollToTab(it) }
        }
    }

    /**
     * True only on position 0; a missing adapter or selection logs a warning and yields false.
     */
    override fun isEnabled() = tabsAdapter?.getSelectedPosition()?.let { it == 0 } ?: run {
        AppLogger2.logWarning("VerticalMultiTabsFragmentV2", "onFirstTab failed, tabsRecyclerViewAdapter = $tabsAdapter")
        false
    }

    fun selectNextTab() {
        tabsAdapter?.getSelectedPosition()?.let { selectedPos ->
            if (selectedPos + 1 < (tabsAdapter?.itemCount ?: 0)) {
                selectTab(selectedPos + 1)
            }
        }
    }

    fun selectPreviousTab() {
        tabsAdapter?.getSelectedPosition()?.let {
            // Does nothing on the first tab, mirroring selectNextTab.
            if (it > 0) {
                selectTab(it - 1)
            }
        }
    }

    fun selectTab(position: Int) {
        tabsAdapter?.selectTab(position)
    }

    /**
     * Keeps the fragment's current selection (getSelectedTabPosition) and only does work when the
     * adapter exists.
     */
    fun refreshTabs(list: List<PageParams>) {
        tabsAdapter?.let {
            updateTabs(list, getSelectedTabPosition())
            it.notifyDataSetChanged()
            it.getSelectedPosition()?.let { scrollToTab(it) }
        }
    }

    override fun setSearchBarListener(searchBarAnimationListener: VisibilityListener2) {
        // Switches the tab adapter to first-tab-only before the base class stores the listener.
        getTabAdapter()?.setFirstTabOnly(true)
        super.setSearchBarListener(searchBarAnimationListener)
    }
}
