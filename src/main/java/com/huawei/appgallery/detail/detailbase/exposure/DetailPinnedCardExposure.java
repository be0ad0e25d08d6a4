/*
 * Measures how long the pinned card's video stays visible and reports each visible span at most
 * once. A span starts when the action bar turns transparent or the window becomes VISIBLE. It ends
 * when the action bar turns opaque or the window becomes INVISIBLE or GONE. Both paths share
 * beginTime, isVisible and hasReportExpose. Call setPinnedBean before a span ends, since
 * reportExposeDetail reports nothing for a null bean.
 */
package com.huawei.appgallery.detail.detailbase.exposure;

import android.view.View;

import com.huawei.appgallery.detail.detailbase.basecard.detailpinnedcard.DetailPinnedBean;
import com.huawei.appmarket.service.exposure.control.ExposureUtils;

/**
 * 详情页置顶卡片视频曝光统计。
 *
 */
public class DetailPinnedCardExposure {

    private DetailPinnedBean pinnedBean;
    /**
     * Starts true, so an end event that comes before any start event reports nothing.
     */
    private boolean hasReportExpose = true;
    private long beginTime;
    private long endTime;
    private boolean isVisible = false;

    private void doOnVisible() {
        beginTime = System.currentTimeMillis();
        // Clearing the flag lets the next end event report this span exactly once.
        hasReportExpose = false;
        isVisible = true;
    }

    public void onActionBarTransparentStateChange(View view, boolean isTransparent) {
        if (view == null) {
            return;
        }

        if (isTransparent) {// 透明,视频可见
            // Repeated transparent events are ignored, so beginTime keeps the start of the current
            // span.
            if (isVisible) {
                return;
            }
            doOnVisible();
        } else {// 非透明,视频不可见
            endTime = System.currentTimeMillis();
            isVisible = false;
            if (!hasReportExpose) {
                hasReportExpose = true;
                // Reports the span length in milliseconds, e.g. visible at 1000 and opaque at 4500
                // gives 3500.
                ExposureReportHelper.reportExposeDetail(view.getContext(), pinnedBean, endTime - beginTime);
            }
        }
    }

    public void onWindowVisibilityChanged(View view, int visibility) {
        if (view == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            // Unlike the action-bar path, a VISIBLE window always restarts the span, even if it is
            // already visible.
            doOnVisible();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            endTime = System.currentTimeMillis();
            isVisible = false;
            // If ExposureUtils.calculateVisible fails, the flag stays false, so a later opaque
            // event can still report the span with its own endTime.
            if (!ExposureUtils.calculateVisible(view) || hasReportExpose) {
                return;
            }
            hasReportExpose = true;
            ExposureReportHelper.reportExposeDetail(view.getContext(), pinnedBean, endTime - beginTime);
        }
    }

    public void setPinnedBean(DetailPinnedBean pinnedBean) {
        this.pinnedBean = pinnedBean;
    }
}
