/*
 * Computes and caches the pixel widths used to lay out info-flow content: a general cached width,
 * which resetCache uses on pads, a landscape width and a portrait width. Each getter computes its
 * value on first use and returns the cached value after that. resetCache clears all three and
 * recomputes the one that matches the current device and orientation. Each width starts from the
 * screen or window width and subtracts item spacing and, for landscape, card margins.
 */
package com.huawei.appmarket.service.infoflow.manager;

import com.tortetia.litegames.UiHelper;
import android.content.Context;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.hiappbase.DimenResources;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.tortetia.litegames.DisplayUtils;

public class LayoutSizeManager {
    /**
     * Lazily created single instance; its cached widths persist until resetCache.
     */
    private static LayoutSizeManager instance;

    private int cachedWidth;

    private int landscapeWidth;

    private int portraitWidth;

    private LayoutSizeManager() {
    }

    // Width of one of eight columns separated by seven gaps.
    private int computeItemWidth(int totalWidth, int itemSpacing, int cardMargin) {
        // Example: a total of 1000 with spacing 20 and margin 10 gives (1000 - 40 - 70) / 8 = 111
        // after integer division.
        return ((totalWidth - (itemSpacing * 2)) - (cardMargin * 7)) / 8;
    }

    private int getCardMargin() {
        return ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(DimenResources.card_margin);
    }

    public static synchronized LayoutSizeManager getInstance() {
        LayoutSizeManager layoutSizeManager;
        synchronized (LayoutSizeManager.class) {
            if (instance == null) {
                instance = new LayoutSizeManager();
            }
            layoutSizeManager = instance;
        }
        return layoutSizeManager;
    }

    private int getItemSpacing() {
        return ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(DimenResources.item_spacing);
    }

    public int getCachedWidth(Context context) {
        // Zero or less means not yet computed. Landscape uses the window width, otherwise the
        // screen width, and spacing is removed from both sides, e.g. 1080 - 2 * 24 = 1032.
        if (this.cachedWidth <= 0) {
            this.cachedWidth = ScreenUiHelper.isLandscape(context) ? DisplayUtils.getWindowWidth(context) : UiHelper.getScreenWidth(context);
            this.cachedWidth -= getItemSpacing() * 2;
        }
        return this.cachedWidth;
    }

    public int getLandscapeWidth(Context context) {
        // Computed only in landscape, so in portrait an uncached value stays 0. One item width
        // plus spacing and margin is removed from each side; with the example numbers, 1000 - (111
        // + 20 + 10) * 2 = 718.
        if (this.landscapeWidth <= 0 && ScreenUiHelper.isLandscape(context)) {
            int m = ScreenUiHelper.getScreenWidth(context);
            int itemSpacing = getItemSpacing();
            int cardMargin = getCardMargin();
            this.landscapeWidth = m - (((computeItemWidth(m, itemSpacing, cardMargin) + itemSpacing) + cardMargin) * 2);
        }
        return this.landscapeWidth;
    }

    public int getPortraitWidth(Context context) {
        // Computed only in portrait, so when queried in landscape before any portrait computation
        // it returns 0.
        if (this.portraitWidth <= 0 && !ScreenUiHelper.isLandscape(context)) {
            this.portraitWidth = UiHelper.getScreenWidth(context);
            this.portraitWidth -= getItemSpacing() * 2;
        }
        return this.portraitWidth;
    }

    /**
     * Zeroes all three caches, then fills only the one the current state needs: the cached width
     * on pads, otherwise the landscape or portrait width by orientation.
     */
    public void resetCache(Context context) {
        this.landscapeWidth = 0;
        this.portraitWidth = 0;
        this.cachedWidth = 0;
        if (DeviceInfoUtil.isPad()) {
            getCachedWidth(context);
        } else if (ScreenUiHelper.isLandscape(context)) {
            getLandscapeWidth(context);
        } else {
            getPortraitWidth(context);
        }
    }
}
