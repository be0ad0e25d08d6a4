/*
 * Shows a multi-tab page whose tabs form a vertical list beside the pager, keeping the list's
 * selection, the pager item and the list's scroll position in step. Tapping a list entry sets the
 * pager page without animation and scrolls the list to that entry; once scrolling stops, it sends
 * an accessibility focus event to the entry. Tab data comes from the parent's tabList and selected
 * position whenever the content is laid out, restored or updated. The ScriptHost overrides let a
 * caller step to the next or previous tab, ask whether the first or last tab is selected, and get
 * the neighbouring tab names.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.vertival

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.CentralLinearSmoothScroller
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsFragment
import com.huawei.appmarket.hiappbase.Dimens
import com.huawei.appmarket.hiappbase.Ids
import com.huawei.appmarket.hiappbase.Layouts
import com.tortetia.litegames.AppLogger2
import com.tortetia.litegames.PageParams
import com.tortetia.litegames.ScriptHost
import com.tortetia.litegames.TimeCostLogger
import com.tortetia.litegames.VisibilityListener2

class VerticalMultiTabsFragment : MultiTabsFragment(), ScriptHost {
    private var recyclerView: RecyclerView? = null
    private var tabsContainer: View? = null
    private var extraView: View? = null
    /**
     * Cleared whenever the view is destroyed; nothing else here reads or writes it.
     */
    var viewCache = mutableMapOf<Int, View?>()
    /**
     * Moves to the next tab. On the last tab nothing happens.
     */
    override fun release() {
        scrollToNextTab()
    }

    /**
     * True only when the selected tab is the last one: with 4 tabs and position 3 selected, 3 + 1
     * == 4. False when the adapter is missing or has no selection.
     */
    override fun isReady2(): Boolean {
        verticalTabsAdapter?.getSelectedPosition()?.let {
            return (it + 1 == verticalTabsAdapter?.itemCount)
        }
        AppLogger2.logWarning("VerticalMultiTabsFragment", "onLastTab failed, tabsRecyclerViewAdapter = $verticalTabsAdapter")
        return false
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Past the first tab the search bar is hidden. Returning to position 0 does not show it again
     * here.
     */
    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        if (isSearchBarAnimEnabled) {
            searchBarListener?.get()?.apply {
                if (position > 0) {
                    onVisibilityChanged(false)
                }
            }
        }
    }

    /**
     * Created on first read and kept for the fragment's lifetime, across view re-creation. If the
     * context is null at that first read, the value stays null from then on, and every
     * adapter-based method here does nothing or returns its fallback.
     */
    private val verticalTabsAdapter: VerticalTabsAdapter? by lazy {
        context?.let {
            VerticalTabsAdapter(it).apply {
                setTabSelectedListener(object : VerticalTabsAdapter.OnTabSelectedListener {
                    override fun onTabSelected(position: Int) {
                        val pager = this@VerticalMultiTabsFragment.getViewPager()
                        // false makes the pager jump straight to the page without a paging
                        // animation.
                        pager?.setCurrentItem(position, false)
                        this@VerticalMultiTabsFragment.scrollToPosition(position)
                        val tabName = this@VerticalMultiTabsFragment.tabList?.get(position)?.tabName
                        TimeCostLogger.logTimeCost("tab_begin", tabName)
                    }
                })
                setTabChangeCallback(this@VerticalMultiTabsFragment)
            }
        }
    }

    /**
     * Returns early if the list view or the context is gone. The one-shot scroll listener removes
     * itself at the first idle state. It then focuses the entry selected at that moment, which is
     * the target unless the selection changed during the scroll.
     */
    private fun scrollToPosition(position: Int) {
        val recyclerView = recyclerView ?: return
        val context = context ?: return
        val centralSmoothScroller: RecyclerView.SmoothScroller = CentralLinearSmoothScroller(context)
        centralSmoothScroller.targetPosition = position
        recyclerView.layoutManager?.startSmoothScroll(centralSmoothScroller)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    verticalTabsAdapter?.getSelectedPosition()?.let {
                        recyclerView.findViewHolderForAdapterPosition(it)
                    }?.let { it ->
                        if (it is VerticalTabsAdapter.TabViewHolder) {
                            it.itemView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                    recyclerView.removeOnScrollListener(this)
                }
            }
        })
    }

    private fun updateTabsView(list: List<PageParams>, selectedTabPosition: Int) {
        verticalTabsAdapter?.updateItems(list, selectedTabPosition)
        // INVISIBLE rather than GONE keeps the tab column's space in the layout when there are no
        // tabs.
        tabsContainer?.visibility = if (list.isEmpty()) View.INVISIBLE else View.VISIBLE
        extraView?.visibility = if (list.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun initContentLayout() {
        super.initContentLayout()
        val context = context ?: return
        recyclerView = rootView.findViewById(Ids.vertical_tabs_list)
        tabsContainer = rootView.findViewById(Ids.vertical_tabs_container)
        (tabsContainer?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            width = getPageWidth(context)
            tabsContainer?.layoutParams = this
        }
        extraView = rootView.findViewById(Ids.vertical_tabs_extra_view)
        // The items are loaded before the adapter is attached, so the first layout already shows
        // them.
        updateTabsView(
            tabList ?: emptyList(),
            getSelectedTabPosition()
        )
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = verticalTabsAdapter
        }
        verticalTabsAdapter?.getSelectedPosition()?.let {
            scrollToPosition(it)
        }
        verticalTabsAdapter?.setTabChangeCallback(this)
        // With search bar animation on, only the first page of the pager adapter receives the
        // search bar listener.
        if (isSearchBarAnimEnabled) {
            getTabsAdapter()?.setFirstTabOnly(true)
        }
    }

    override fun setupContent(viewParent: ViewGroup) {
        layoutInflater.inflate(Layouts.vertical_multi_tabs_fragment, viewParent)
    }

    /**
     * Moves back one tab. On the first tab nothing happens.
     */
    override fun reset2() {
        scrollToPreviousTab()
    }

    /**
     * After the parent restores the pager, the list's selection is set to match, then the list is
     * redrawn and scrolled to it.
     */
    override fun restoreTab(selectedTabPosition: Int) {
        super.restoreTab(selectedTabPosition)
        verticalTabsAdapter?.run {
            setSelectedPosition(selectedTabPosition)
            notifyDataSetChanged()
            verticalTabsAdapter?.getSelectedPosition()?.let {
                scrollToPosition(it)
            }
        }
    }

    /**
     * Returns the name of the tab before the selected one: with position 2 selected, that is
     * tabList[1]. Returns null on the first tab or when nothing is selected.
     */
    override fun getName(): String? {
        return verticalTabsAdapter?.getSelectedPosition()?.let {
            if (it > 0) {
                tabList?.get(it - 1)?.tabName
            } else null
        }
    }

    /**
     * Detaches the list adapter and its callback, so the lazily kept adapter holds nothing from
     * the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        verticalTabsAdapter?.setTabChangeCallback(null)
        recyclerView?.adapter = null
        recyclerView = null
        clearViewCache()
    }

    /**
     * The parent updates tabList first, so the list is rebuilt from the new data.
     */
    override fun updateTabInfo(res: BaseDetailResponse<*>) {
        super.updateTabInfo(res)
        refreshTabs(tabList ?: emptyList())
    }

    /**
     * Does nothing past the last index, so stepping never wraps around.
     */
    fun scrollToNextTab() {
        verticalTabsAdapter?.getSelectedPosition()?.let {
            val nextIndex = it + 1
            if (nextIndex < verticalTabsAdapter!!.itemCount) {
                selectTab(nextIndex)
            }
        }
    }

    fun scrollToPreviousTab() {
        verticalTabsAdapter?.getSelectedPosition()?.let {
            if (it > 0) {
                val previousIndex = it - 1
                selectTab(previousIndex)
            }
        }
    }

    /**
     * True only when the first tab is selected. False when there is no adapter or no selection.
     */
    override fun isEnabled(): Boolean {
        verticalTabsAdapter?.getSelectedPosition()?.let {
            return it == 0
        }
        AppLogger2.logWarning("VerticalMultiTabsFragment", "onFirstTab failed, tabsRecyclerViewAdapter = $verticalTabsAdapter")
        return false
    }

    fun selectTab(position: Int) {
        verticalTabsAdapter?.selectTab(position)
    }

    fun refreshTabs(list: List<PageParams>) {
        verticalTabsAdapter?.run {
            updateTabsView(list, this@VerticalMultiTabsFragment.getSelectedTabPosition())
            notifyDataSetChanged()
            getSelectedPosition()?.let {
                scrollToPosition(it)
            }
        }
    }

    /**
     * Set before calling the parent, so only the first page gets the listener.
     */
    override fun setSearchBarListener(searchBarAnimationListener: VisibilityListener2) {
        getTabsAdapter()?.setFirstTabOnly(true)
        super.setSearchBarListener(searchBarAnimationListener)
    }

    /**
     * Name of the tab after the selected one, or null on the last tab or when nothing is selected.
     */
    override fun getVersion(): String? {
        verticalTabsAdapter?.getSelectedPosition()?.let {
            val nextIndex = it + 1
            if (nextIndex < verticalTabsAdapter!!.itemCount) {
                return tabList?.get(nextIndex)?.tabName
            }
        }
        return null
    }

    companion object {
        /**
         * Page width minus the screen end space and the inner margin. For example, 300 + 20 − 16
         * − 8 = 296 px.
         */
        fun getTabsWidth(context: Context): Int {
            return getPageWidth(context) - ScreenUiHelper.getDefaultEndSpace(context) -
                context.resources.getDimension(Dimens.vertical_tabs_inner_margin).toInt()
        }

        /**
         * The container width dimension in pixels, truncated to Int, plus the screen's default
         * start space.
         */
        fun getPageWidth(context: Context): Int {
            return context.resources.getDimension(Dimens.vertical_tabs_container_width).toInt() +
                ScreenUiHelper.getDefaultStartSpace(context)
        }
    }
}
