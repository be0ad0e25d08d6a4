/*
 * Tracks which item views of a card are on screen and reports when each one stops being shown.
 * Items are registered through addItemView, and cardScrolled and cardVisible each build a fresh
 * CalculateBlock task and start it. The task's run sorts every item into the visible or invisible
 * list, moves items between them, and calls onItemExposed when a visible item drops out of view.
 * cardInvisible sets the detached flag, hands the whole visible list to onItemAllExposed and
 * empties both lists, so the next run counts as an initial scan. Every list change takes the
 * itemViewList lock, which serves as the shared monitor.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.exposure;

import android.view.View;

import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.exposure.control.AbsExposureTimerTask;
import com.huawei.appmarket.service.exposure.control.ExposureUtils;
import com.tortetia.litegames.VideoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片中item曝光计算
 *
 */
public class ExposureCalculator
{

    private static final String TAG = "ExposureCalculator";

    /**
     * 启动卡片, 卡片前后台切换, 切页, 全卡刷新后的初始化计算延时
     */
    private static  final int INIT_SCAN_GAP = 200;

    /**
     * 面积可见性算法
     */
    private static final int CALCULATE_AREA = 0;

    /**
     * 位置可见性算法
     */
    private static final int CALCULATE_VISIBLE = 1;

    /**
     * item 可见性 使用的计算公式
     */
    private int visibleMethod = CALCULATE_VISIBLE;

    /**
     * 卡片中的所有item
     */
    private final List<View> itemViewList = new ArrayList<View>();

    /**
     * 卡片中的所有可见的item列表
     */
    private volatile List<View> visibleList = new ArrayList<View>();

    /**
     * 卡片中的所有不可见的item列表
     */
    private volatile List<View> invisibleList = new ArrayList<View>();

    /**
     * 卡片是否已不在scroller视图或listview视图中
     */
    private volatile boolean isCardDetached = false;

    /**
     * Receives the per-item and all-items exposure events; it is handed to every CalculateBlock
     * made by cardScrolled and cardVisible.
     */
    private CalculatorCallback calculatorCallback;

    public ExposureCalculator(CalculatorCallback calculatorCallback) {
        this.calculatorCallback = calculatorCallback;
    }

    /**
     * 卡片中的item视图没有正确添加
     *
     * @return
     */
    private boolean noNeedToCalculate() {
        // An empty item list leaves nothing to scan, so cardInvisible, cardScrolled and
        // cardVisible return early; after clearViewList these calls do nothing until items are
        // added again.
        return itemViewList.isEmpty();
    }

    /**
     * 卡片初始化时设置卡片中的item
     *
     * @param view
     */
    public void addItemView(View view) {
        // Takes the same lock that CalculateBlock.run holds for its whole loop, so an item cannot
        // be added partway through a pass.
        synchronized (itemViewList) {
            itemViewList.add(view);
        }
    }

    /**
     * 卡片刚进入后台情况下的调用接口
     * 1.卡片滑出scroller, listview视图
     * 2.Activity进入后台
     */
    public void cardInvisible() {
        if (noNeedToCalculate()) {
            return;
        }
        // Set before taking the lock, so a scan already looping sees the volatile flag and stops
        // at its next item check.
        isCardDetached = true;
        synchronized (itemViewList) {
            // 回调接口, 通知外界可见列表中所有item均已曝光完毕
            calculatorCallback.onItemAllExposed(visibleList);
            // With both lists empty, the next run treats the card as freshly created and rescans
            // every item after the initial delay.
            reset();
        }
    }

    /**
     * 卡片滑动触发回调接口
     */
    public void cardScrolled() {
        if (noNeedToCalculate()) {
            return;
        }
        // 计算item可见性
        CalculateBlock calculateBlock = new CalculateBlock(calculatorCallback);
        // Each scroll creates a new task; when the lists already hold items, that task updates
        // states in place without the initial delay.
        calculateBlock.startMonitorNow();
    }

    /**
     * 卡片进入前台触发回调接口（此时activity已经进入前台）
     */
    public void cardVisible() {
        if (noNeedToCalculate()) {
            return;
        }
        // 计算item可见性
        CalculateBlock calculateBlock = new CalculateBlock(calculatorCallback);
        calculateBlock.startMonitorNow();
        isCardDetached = false;
    }

    /**
     * 卡片个数变化，或复用时清空itemview及可见、不可见列表
     */
    public void clearViewList() {
        // Clearing both state lists as well means the next scan is an initial one.
        synchronized (itemViewList) {
            itemViewList.clear();
            visibleList.clear();
            invisibleList.clear();
        }
    }

    /**
     * 返回所有监听的不可见的item
     *
     * @return
     */
    public List<View> getInvisibleList() {
        // Returns the live list rather than a copy, so callers see later changes made by scans.
        return invisibleList;
    }

    /**
     * 返回所有监听的可见的item
     *
     * @return
     */
    public List<View> getVisibleList() {
        return visibleList;
    }

    /**
     * 移除指定的view的监听
     *
     * @param view
     */
    public boolean removeItemView(View view) {
        synchronized (itemViewList) {
            // Returns true only if the view was registered; it stays in whichever visible or
            // invisible list already holds it.
            return this.itemViewList.remove(view);
        }
    }

    /**
     * 重置列表
     */
    public void reset() {
        synchronized (itemViewList) {
            visibleList.clear();
            invisibleList.clear();
        }
    }

    /**
     * 封装的曝光统计任务
     */
    private class CalculateBlock extends AbsExposureTimerTask {

        private CalculatorCallback calculatorCallback;

        public CalculateBlock(CalculatorCallback calculatorCallback) {
            this.calculatorCallback = calculatorCallback;
        }

        /**
         * 返回0
         * @return
         */
        @Override
        protected long getStartShowingTime() {
            return 0;
        }

        /**
         * 利用计算可见面积百分比的算法更新item可见状态
         * @param view
         * @param isInit
         */
        protected void calculateArea(View view, boolean isInit) {
            // Any percentage above 0 counts as visible.
            int percentage = VideoUtil.getAreaVisibilityPercent(view);
            if (isInit) {
                if (percentage > 0) {
                    // On the first pass, a visible item records when it became visible and its
                    // current visible percentage; an invisible item only joins the invisible list.
                    view.setTag(R.id.exposure_visible_time, System.currentTimeMillis());
                    view.setTag(R.id.exposure_area, percentage);
                    visibleList.add(view);
                } else {
                    invisibleList.add(view);
                }
            } else {
                if (percentage > 0) {
                    // Keeps the largest percentage seen during one visible stretch: tags 40, then
                    // a scan of 65 gives 65, then a scan of 30 keeps 65. A tag of 0, written when
                    // the item last left view, or no tag starts a new stretch.
                    if (view.getTag(R.id.exposure_area) != null && (int) view.getTag(R.id.exposure_area) != 0) {
                        // 取可见部分的最大面积
                        view.setTag(R.id.exposure_area, Math.max((int) view.getTag(R.id.exposure_area), percentage));
                    } else {
                        //第一次进入可见区域
                        view.setTag(R.id.exposure_area, percentage);
                    }
                    // Only items in invisibleList move across, so an item in neither list, such as
                    // one added after the initial scan, stays untracked until the next initial
                    // scan.
                    if (invisibleList.contains(view)) {
                        // 由不可见变为可见, 移入可见列表
                        invisibleList.remove(view);
                        view.setTag(R.id.exposure_visible_time, System.currentTimeMillis());
                        visibleList.add(view);
                    }
                } else {
                    // 由可见变为不可见, 更新可见列表
                    if (visibleList.contains(view)) {
                        // 将item从可见列表中清除
                        visibleList.remove(view);
                        invisibleList.add(view);
                        // 回调接口： 通知外界视图可见状态变化
                        if (calculatorCallback != null) {
                            // The callback sees the area and time tags before they are zeroed, so
                            // it can read how much was shown and since when.
                            calculatorCallback.onItemExposed(view);
                            view.setTag(R.id.exposure_area, 0);
                            view.setTag(R.id.exposure_visible_time, 0);
                        }
                    }
                }
            }

        }

        /**
         * 利用位置可见性算法更新item可见状态
         * @param view
         * @param isInit
         */
        protected void calculateVisible(View view, boolean isInit) {
            boolean isVisible = ExposureUtils.calculateVisible(view);
            if (isInit) {
                if (isVisible) {
                    view.setTag(R.id.exposure_visible_time, System.currentTimeMillis());
                    visibleList.add(view);
                } else {
                    invisibleList.add(view);
                }
            } else {
                if (isVisible) {
                    // 由不可见变为可见, 移入可见列表
                    if (invisibleList.contains(view)) {
                        invisibleList.remove(view);
                        view.setTag(R.id.exposure_visible_time, System.currentTimeMillis());
                        visibleList.add(view);
                    }
                } else {
                    // Only an item now in the visible list can finish an exposure; any other
                    // invisible item is skipped.
                    if (!visibleList.contains(view)) {
                        return;
                    }
                    // 由可见变为不可见, 更新可见列表
                    if (!ExposureUtils.calculateVisible(view)) {
                        // 将item从可见列表中清除
                        visibleList.remove(view);
                        invisibleList.add(view);
                        // 回调接口： 通知外界视图可见状态变化
                        if (calculatorCallback != null) {
                            // Unlike calculateArea, no tags are reset here; the visible time is
                            // overwritten when the item becomes visible again.
                            calculatorCallback.onItemExposed(view);
                        }
                    }
                }

            }

        }

        @Override
        public void run() {
            // 卡片刚创建的状态
            boolean isInit = visibleList.isEmpty() && invisibleList.isEmpty();
            // Both lists empty marks the first scan, which waits INIT_SCAN_GAP (200 ms) before
            // measuring; an interruption is only logged and the scan still runs.
            if (isInit) {
                try {
                    Thread.sleep(INIT_SCAN_GAP);
                } catch (InterruptedException e) {
                    HiAppLog.e(TAG, "init sleep interrupted!");
                }
            }

            // 遍历视图列表，更新可见或不可见状态
            synchronized (itemViewList) {
                // Size is read once, and the loop also stops as soon as the detached flag is set,
                // leaving later items unscanned in this pass.
                for (int i = 0, size = itemViewList.size(); i < size && !isCardDetached; i++) {
                    View itemView = itemViewList.get(i);
                    // visibleMethod starts as the position check, so calculateArea runs only if it
                    // holds another value.
                    if (visibleMethod == CALCULATE_VISIBLE) {
                        calculateVisible(itemView, isInit);
                    } else {
                        calculateArea(itemView, isInit);
                    }
                }
            }

            if (isInit) {
                HiAppLog.d(TAG, "init finished, visible:" + visibleList.size() + ", invisible:" + invisibleList.size());
            }
        }
    }
}
