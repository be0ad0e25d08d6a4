/*
 * Static exposure helpers with one shared flag. calculateVisible tests that a view is shown and at
 * least half visible. getDetailId passes a null card or null card data through as null. The
 * first-home-tab flag is volatile, so any thread reads the last value set.
 */
package com.huawei.appmarket.service.exposure.control;

import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.VideoUtil;

/**
 * 曝光工具：视图可见性判断与卡片详情 id
 */
public final class ExposureUtils {
    /**
     * 可见面积达到该百分比才算可见
     */
    private static final int VISIBLE_PERCENT = 50;

    /**
     * 当前页面是否为首页的第一个页签
     */
    private static volatile boolean isFirstHomeTab = false;

    private ExposureUtils() {
    }

    /**
     * 视图已显示且可见面积达到 50% 及以上时返回 true
     */
    public static boolean calculateVisible(View view) {
        // isShown is checked first, so a view hidden by itself or by a parent fails before its
        // area is measured; e.g. 50 percent visible passes and 49 fails.
        if (view == null || !view.isShown()) {
            return false;
        }
        return VideoUtil.getAreaVisibilityPercent(view) >= VISIBLE_PERCENT;
    }

    /**
     * 卡片数据的详情 id；卡片或数据为空时返回 null
     */
    public static String getDetailId(BaseCard card) {
        if (card == null) {
            return null;
        }
        CardBean bean = card.getCardBean();
        return bean == null ? null : bean.getDetailId_();
    }

    public static void setIsFirstHomeTab(boolean firstHomeTab) {
        isFirstHomeTab = firstHomeTab;
    }

    public static boolean isFirstHomeTab() {
        return isFirstHomeTab;
    }
}
