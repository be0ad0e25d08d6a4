/*
 * Shows a paged banner strip and tracks how long each banner is on screen. bindCard must run
 * first: it finds the indicator, pager and touch area, installs an empty adapter and registers the
 * page listener. setCardBean then fills the adapter, sets margins and may schedule a one-step
 * scroll and auto-play. Clicks come back through the adapter callback, which hit-tests the pager
 * children. Exposure timing is shared state: onCardShown starts it, every page change closes one
 * banner's record and opens the next, and onCardHidden closes the last record.
 */
package com.huawei.appmarket.service.store.awk.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.huawei.appgallery.aguikit.widget.LayoutHelper
import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardLayoutInfo
import com.huawei.appmarket.framework.app.AppInfoUtils
import com.huawei.appmarket.framework.widget.uxwidget.hwdotspageindicator.HwTopBannerIndicator
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper
import com.huawei.appmarket.service.store.awk.bean.BannerV9CardBean
import com.huawei.appmarket.service.store.awk.bean.BannerV9ListCardBean
import com.huawei.appmarket.service.store.awk.node.VerticalMultiTabsEntranceNode
import com.huawei.appmarket.service.store.awk.support.ConvertUtils
import com.huawei.appmarket.service.store.awk.widget.topbanner.BannerPagerAdapter
import com.huawei.appmarket.service.store.awk.widget.topbanner.BaseBannerPagerAdapter
import com.huawei.appmarket.service.store.awk.widget.topbanner.DotsViewPager
import com.huawei.appmarket.wisedist.R
import com.tortetia.litegames.LayoutCache
import com.tortetia.litegames.BaseCard2
import com.tortetia.litegames.BaseCardHolder
import com.huawei.appmarket.framework.analytic.TrackerEvent
import com.tortetia.litegames.AnalyticsUtils
import com.huawei.fastapp.utils.CollectionUtils
import com.tortetia.litegames.ActivityUtil
import com.huawei.appmarket.framework.analytic.step.AnalyticStep
import com.tortetia.litegames.ExposureTask
import com.huawei.appmarket.support.util.LocalRuleAdapter
import com.huawei.appmarket.sdk.foundation.utils.StringUtils
import com.tortetia.litegames.VideoUtil
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture
import kotlin.math.max
import com.tortetia.litegames.OperReportHelper

/** Top banner card hosting ViewPager paging, auto-play and indicator sync. */
class TopBannerV9Card(
    private val context: Context,
    private val cardStyle: VerticalMultiTabsEntranceNode.CardStyle,
    private val cardType: VerticalMultiTabsEntranceNode.CardType,
) : BaseDistCard<ViewDataBinding>(context) {

    /**
     * Created in bindCard, so a setCardBean call made before bindCard skips the layout-id update.
     */
    private var listener: PageListenerBase? = null
    private var cardListener: CardDataSource? = null
    private var touchArea: View? = null
    private var layoutId: String? = null
    /**
     * Detail id of the banner whose exposure is being timed; written on show and on page
     * selection, read when a record is closed.
     */
    private var detailId: String? = null
    /**
     * The adapter calls this lazily built callback for indicator pause, resume and clicks; onClick
     * finds the pager child whose on-screen span contains the last touch-down X.
     */
    private val callbackHolder by lazy { object : BaseBannerPagerAdapter.Callback {
        override fun onPauseIndicator() { stopIndicator() }
        override fun onResumeIndicator() { startIndicator() }
        override fun onClick() {
            val vp = viewPager ?: return
            val x = vp.lastDownRawX
            for (i in 0 until vp.childCount) {
                val child = vp.getChildAt(i)
                val loc = IntArray(2)
                child.getLocationOnScreen(loc)
                // Both bounds are inclusive, so on a shared edge the earlier child wins. The loop
                // stops at the first matching child even when its tag is not a banner bean.
                // Example: a child at 100 with width 300 matches X = 250.
                if (x >= loc[0] && x <= loc[0] + child.width) {
                    val bean = child.getTag(R.id.card_bean_tag)
                    if (bean is BannerV9CardBean) {
                        // cardBean becomes the clicked banner instead of the list bean, so
                        // onCardAction and later reads of cardBean.layoutID see that banner.
                        cardBean = bean
                        cardBean.setCardShowTime(System.currentTimeMillis())
                        cardListener?.onCardAction(0, this@TopBannerV9Card)
                        sendClickReport(bean)
                        reportBannerShow(bean)
                    }
                    break
                }
            }
        }
    } }
    private val callback: BaseBannerPagerAdapter.Callback get() = callbackHolder
    private var indicator: HwTopBannerIndicator? = null
    private var viewPager: DotsViewPager? = null
    private var adapter: BannerPagerAdapter? = null
    /**
     * Handle of the task scheduled in onCardShown; onCardHidden may cancel it and always clears
     * it.
     */
    private var autoScrollFuture: ScheduledFuture<*>? = null
    /**
     * Written by the page listener and read by onCardShown to pick the banner to time.
     */
    private var currentPosition: Int = 0

    /**
     * Ignores beans that are not list beans.
     */
    override fun setCardBean(data: CardBean) {
        val bean = data as? BannerV9ListCardBean ?: return
        cardBean = bean
        // Copies list-level page state onto each banner so each child bean carries it on its own.
        bean.list_?.forEach {
            it.setPageSelected(bean.isPageSelected)
            it.setLayoutID(bean.layoutID)
            it.setPageUri(bean.pageUri)
            it.setFirstChunk(bean.isFirstChunk)
        }
        listener?.setLayoutId(bean.layoutID)
        updateMargins()
        viewPager?.setOffscreenPageLimit(when (cardStyle) {
            VerticalMultiTabsEntranceNode.CardStyle.Portrait -> 2
            VerticalMultiTabsEntranceNode.CardStyle.Landscape -> 3
        })
        val selected = bean.isPageSelected
        indicator?.setmFragmentSelected(selected)
        indicator?.setTag(bean)
        // Nothing below runs until bindCard has created the adapter, indicator and pager.
        val b = adapter ?: return
        val ind = indicator ?: return
        val vp = viewPager ?: return
        // Data is loaded only if the adapter already holds items or the page is selected, so an
        // unselected page keeps an empty adapter. When setData returns true, the indicator is
        // rebound with the new count and the pager jumps to initPosition without animation.
        if (b.count > 0 || selected) {
            if (b.setData(bean.list_)) {
                ind.bindViewPager(vp, bean.list_?.size ?: 0)
                vp.setCurrentItem(ind.initPosition, false)
            }
        }
        scheduleBannerScroll(selected)
        syncLayoutList(bean)
        if (selected) ind.startAutoPlay()
    }

    /**
     * The wrapper forwards only onLoadResult, and its loadCards returns null.
     */
    override fun setCardConfig(eventListener: CardDataSource?) { cardListener = CardCallbackWrapper(eventListener) }
    override fun bindCard(parent: View): BaseCard<*> {
        indicator = parent.findViewById(R.id.banner_indicator)
        indicator?.setIsNeedChangeViewPagerScrollDuration(true)
        // Portrait pages recycle; landscape pages do not.
        indicator?.setIsRecycle(when (cardStyle) {
            VerticalMultiTabsEntranceNode.CardStyle.Portrait -> true
            VerticalMultiTabsEntranceNode.CardStyle.Landscape -> false
        })
        indicator?.setScrollDuration(700)
        viewPager = parent.findViewById(R.id.banner_view_pager)
        listener = BannerPageListener(parent, this, cardContext, viewPager, indicator).also { indicator?.setOnPageChangeListener(it) }
        touchArea = parent.findViewById(R.id.banner_touch_area)
        if (cardStyle == VerticalMultiTabsEntranceNode.CardStyle.Landscape) {
            // In landscape, touches on the touch area are passed to the pager. The listener
            // returns false when there is no pager.
            touchArea?.setOnTouchListener { _, event -> viewPager?.dispatchTouchEvent(event) ?: false }
        }
        // The adapter starts empty and the indicator is bound with count 0 until setCardBean
        // supplies data.
        adapter = BannerPagerAdapter(cardStyle, cardType, cardContext, ArrayList(), callback)
        viewPager?.setAdapter(adapter)
        indicator?.bindViewPager(viewPager, 0)
        setContainer(parent)
        return this
    }

    /**
     * Returns at most one id, from the first child with visibility above 0. The loop breaks at
     * that child even when its tag is not a banner bean, which gives an empty list. Returns null
     * before bindCard.
     */
    fun getDetailIds(): ArrayList<String>? {
        val vp = viewPager ?: return null
        val result = ArrayList<String>()
        for (i in 0 until vp.childCount) {
            val child = vp.getChildAt(i)
            if (VideoUtil.getAreaVisibilityPercent(child) <= 0) continue
            val tag = child.getTag(R.id.card_bean_tag)
            var bannerBean: BannerV9CardBean? = null
            if (tag is BannerV9CardBean) bannerBean = tag
            bannerBean?.let { result.add(it.detailId_) }
            break
        }
        return result
    }

    /**
     * Sets pager margins from the item margin and layout margin. Example: layout margin 48, offset
     * 16, item margin 8 gives a start margin of 8. The end margin is then 40 in portrait and
     * (48−16)/2 = 16 in landscape. Also sets whether adapter and indicator start from the first
     * position.
     */
    private fun updateMargins() {
        val dotGap = adapter?.getItemMargin() ?: 0
        val dp16 = context.resources.getDimensionPixelSize(R.dimen.banner_page_offset)
        val pagerWidth = LayoutHelper.getLayoutMargin(cardContext)
        val indicatorW = when (cardStyle) {
            VerticalMultiTabsEntranceNode.CardStyle.Portrait -> { adapter?.setFromFirstPosition(false); indicator?.setFromFirstPosition(false); pagerWidth - dotGap }
            VerticalMultiTabsEntranceNode.CardStyle.Landscape -> { indicator?.setFromFirstPosition(true); adapter?.setFromFirstPosition(true); (pagerWidth - dp16) / 2 }
        }
        (viewPager?.layoutParams as? ConstraintLayout.LayoutParams)?.apply { marginStart = dp16 - dotGap; marginEnd = indicatorW }?.let { viewPager?.layoutParams = it }
    }

    /**
     * Resume restarts auto-play only in portrait; pause stops it in both styles.
     */
    private fun startIndicator() { when (cardStyle) { VerticalMultiTabsEntranceNode.CardStyle.Portrait -> indicator?.startAutoPlay(); else -> {} } }
    private fun stopIndicator() { indicator?.stopAutoPlay() }

    /**
     * Runs only when the layout cache flags this layout for scrolling. It stops auto-play and
     * posts the step after 500 ms.
     */
    private fun scheduleBannerScroll(firstOnly: Boolean) {
        val layoutId = cardBean.layoutID
        if (!LayoutCache.getInstance().isNeedScroll(layoutId) || indicator == null) return
        indicator?.stopAutoPlay()
        indicator?.postDelayed({ scrollToNextPage(firstOnly, layoutId) }, 500L)
    }

    /**
     * The page moves, with animation, only when z is true. The cache flag is cleared either way,
     * so each setNeedScroll(true) yields at most one step.
     */
    private fun scrollToNextPage(z: Boolean, str: String) {
        val next = getNextPosition(viewPager!!.currentItem)
        if (z) viewPager!!.setCurrentItem(next, true)
        LayoutCache.getInstance().setNeedScroll(str, false)
    }

    /**
     * Example: left-to-right, current 5 gives 6, and 999 wraps to initPosition because 1000 is not
     * below 1000. Right-to-left, 5 gives 4, and 0 gives initPosition.
     */
    private fun getNextPosition(current: Int): Int {
        return if (LocalRuleAdapter.isRTL(cardContext)) {
            if (current - 1 >= 0) current - 1 else indicator!!.initPosition
        } else {
            if (current + 1 < 1000) current + 1 else indicator!!.initPosition
        }
    }

    /**
     * When the cache holds data whose first item is a list bean, copies its banner detail ids into
     * the local beans. It then writes the cached extra back unchanged and marks the layout as not
     * cached.
     */
    private fun syncLayoutList(bean: BannerV9ListCardBean) {
        if (!LayoutCache.getInstance().hasCachedData(bean.layoutID)) return
        val data = LayoutCache.getInstance().getCachedData(bean.layoutID) ?: return
        if (CollectionUtils.isEmpty(data.dataList) || data.dataList[0] !is BannerV9ListCardBean) return
        val remote = data.dataList[0] as BannerV9ListCardBean
        copyDetailIds(bean.list_, remote.list_)
        val flag = LayoutCache.getInstance().getCachedExtra(bean.layoutID)
        LayoutCache.getInstance().putCachedExtra(bean.layoutID, flag)
        LayoutCache.getInstance().setCached(bean.layoutID, false)
    }

    /**
     * Copies position by position, only when both lists are non-empty and the same size. Null
     * remote entries or empty ids keep the local id; for example, remote [null, "x"] over local
     * ["a", "b"] gives ["a", "x"].
     */
    private fun copyDetailIds(local: List<BannerV9CardBean>, remote: List<BannerV9CardBean?>) {
        if (CollectionUtils.isEmpty(remote) || CollectionUtils.isEmpty(local)) return
        if (remote.size != local.size) return
        for (i in local.indices) {
            val source = remote[i]
            if (source != null && !TextUtils.isEmpty(source.detailId_)) {
                local[i].detailId_ = source.detailId_
            }
        }
    }

    override fun onCardShown() {
        prepareExposure()
        adapter?.getCardBean(currentPosition)?.let { if (!StringUtils.isEmpty(it.detailId_)) detailId = it.detailId_ }
        setShowTime(System.currentTimeMillis())
        // −1 marks the area as not measured; updateExposureArea keeps the maximum, so any measured
        // percent replaces it.
        setExposureArea(-1)
        autoScrollFuture = AutoScrollTask().schedule()
        if (card != null) card.setStep(AnalyticStep.getStep())
    }

    private inner class AutoScrollTask : ExposureTask() {
        override fun getDelay(): Long = getExposureBeginTime()
        /**
         * Does nothing once isValid() is false; otherwise records the larger of current and stored
         * visibility.
         */
        override fun run() { if (!isValid()) return; updateExposureArea() }
    }

    private fun updateExposureArea() { setExposureArea(max(VideoUtil.getAreaVisibilityPercent(getContainer()), getExposureArea())) }

    /**
     * Exposure duration runs from the stored begin time, and the begin time is reset to now. Under
     * 995 ms, a pending task is cancelled without interrupting it and the area is reset to −1. A
     * record is added only when a detail id is known. Its type falls back to the class name when
     * the layout name is empty.
     */
    override fun onCardHidden() {
        val now = System.currentTimeMillis()
        val exposure = now - getExposureBeginTime()
        setExposureBeginTime(now)
        if (exposure < 995L) { autoScrollFuture?.let { it.cancel(false); setExposureArea(-1) } }
        autoScrollFuture = null
        if (!StringUtils.isEmpty(detailId)) {
            addExposureInfo(ExposureDetailInfo(detailId).apply {
                setTime(exposure)
                setArea(getExposureArea())
                setExposureType(if (!TextUtils.isEmpty(card.layoutName)) card.layoutName else TopBannerV9Card::class.java.simpleName)
            })
        }
        finishExposure()
    }

    override fun onCardVisible() { super.onCardVisible(); updateExposureArea() }

    private fun sendClickReport(bean: BaseCardBean) {
        // Joins layoutID with detailId, a null id counting as empty, and turns each "|" into
        // "#$#". escapeReplacement keeps "$" literal. Example: "12" and "a|b" give "12a#$#b".
        val data = bean.layoutID + "" + Regex("\\|").replace(StringUtils.nullStrToEmpty(bean.detailId_), Regex.escapeReplacement("#\$#"))
        val converted = ConvertUtils.convertAnatic(data)
        AnalyticsUtils.onEvent(TrackerEvent.Builder(ApplicationWrapper.getInstance().context, R.string.bi_key_banner_click).value(converted).build())
    }

    private fun reportBannerShow(cardBean: BaseCardBean) {
        OperReportHelper.reportOperationWithExtra("16", cardBean.detailId_, AppInfoUtils.getServiceType(ActivityUtil.findActivity(cardContext)), 1)
    }

    override fun setCardLayoutInfo(info: CardLayoutInfo?) { super.setCardLayoutInfo(info); layoutId = info?.layoutId }

    /**
     * Only onLoadResult reaches the wrapped source, and loadCards always returns null.
     */
    private class CardCallbackWrapper(private val inner: CardDataSource?) : CardDataSource {
        override fun loadCards(appid: String?, lid: String?): List<CardBean>? = null
        override fun onLoadResult(i: Int, theCard: BaseCardHolder?) { inner?.onLoadResult(i, theCard) }
    }

    private class BannerPageListener(
        view: View,
        private val card: TopBannerV9Card,
        ctx: Context,
        vp: DotsViewPager?,
        ind: HwTopBannerIndicator?,
    ) : PageListenerBase(ctx, vp, ind, "", view) {
        /**
         * Closes the previous banner's record with the time since the begin time, then resets the
         * begin time. The begin time is reset only when a previous id exists. When the new banner
         * has an id, it becomes the timed banner, with area set to its current visibility. An
         * empty id leaves the previous detailId in place.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            card.currentPosition = position
            val now = System.currentTimeMillis()
            if (!StringUtils.isEmpty(card.detailId)) {
                card.addExposureInfo(ExposureDetailInfo(card.detailId).apply {
                    val dur = now - card.getExposureBeginTime()
                    card.setExposureBeginTime(now)
                    setTime(dur)
                    setArea(card.getExposureArea())
                    setExposureType(if (!TextUtils.isEmpty(card.getCard().layoutName)) card.getCard().layoutName else BannerPageListener::class.java.simpleName)
                })
            }
            card.adapter?.getCardBean(position)?.let {
                if (!StringUtils.isEmpty(it.detailId_)) {
                    card.detailId = it.detailId_
                    card.setShowTime(now)
                    it.setCardShowTime(now)
                    card.setExposureArea(max(VideoUtil.getAreaVisibilityPercent(card.getContainer()), -1))
                }
            }
        }
    }
}
