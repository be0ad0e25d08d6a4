/*
 * Computes card widths in pixels for info-flow layouts and caches them on a lazily created
 * singleton. Each width getter computes its value only while the cached value is zero or less and
 * otherwise returns the cache. refreshLayoutSize clears all three caches and recomputes one of
 * them, chosen by device type and orientation.
 */
package com.huawei.appmarket.service.infoflow.manager;

import android.content.Context;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.hiappbase.HiAppBaseDimens;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.DeviceProfile;

public class InfoFlowLayoutManager {

    private static InfoFlowLayoutManager instance;

    private int tabletCardWidth;
    private int phoneCardWidth;
    private int cardWidth;

    private InfoFlowLayoutManager() {
    }

    public static synchronized InfoFlowLayoutManager getInstance() {
        if (null == instance) {
            instance = new InfoFlowLayoutManager();
        }
        return instance;
    }

    private int getPaddingSize() {
        return ApplicationWrapper.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(HiAppBaseDimens.paddingSize);
    }

    private int getGapSize() {
        return ApplicationWrapper.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelSize(HiAppBaseDimens.gapSize);
    }

    /**
     * Splits the width into 8 columns after removing two outer gaps and seven paddings between
     * columns. For example, width 1600, gap 24 and padding 16 give (1600 - 48 - 112) / 8 = 180.
     */
    private int calcColumnWidth(int screenWidth, int horizontalGap, int dimensionPixelSize) {
        return (screenWidth - (horizontalGap * 2) - (dimensionPixelSize * 7)) / 8;
    }

    public int getCardWidth(Context context) {
        if (cardWidth <= 0) {
            // Uses the long side in landscape and the short side otherwise, minus a gap on each
            // side. For example, a short side of 1080 with gap 24 gives 1032.
            cardWidth = ScreenUiHelper.isLandscape(context)
                    ? UiHelper.getLongSideLength(context) : UiHelper.getScreenShortSideLength(
                            context);
            int cardMargin = getGapSize();
            cardWidth -= (cardMargin * 2);
        }
        return cardWidth;
    }

    public int getTabletCardWidth(Context context) {
        // Computed only in landscape; in portrait it returns 0 or the last cached value.
        if (tabletCardWidth <= 0 && ScreenUiHelper.isLandscape(context)) {
            int screenWidth = ScreenUiHelper.getScreenWidth(context);
            int horizontalGap = getGapSize();
            int horizontalMargin = getPaddingSize();
            int columnWidth = calcColumnWidth(screenWidth, horizontalGap, horizontalMargin);
            // Removes one column plus one padding and one gap from each side. With the numbers
            // above, 1600 - (180 + 16 + 24) * 2 = 1160.
            tabletCardWidth = screenWidth - (columnWidth + horizontalMargin + horizontalGap)
                    * 2;
        }
        return tabletCardWidth;
    }

    public int getPhoneCardWidth(Context context) {
        // Computed only in portrait; in landscape it returns 0 or the last cached value.
        if (phoneCardWidth <= 0 && !ScreenUiHelper.isLandscape(context)) {
            phoneCardWidth = UiHelper.getScreenShortSideLength(context);
            int cardMargin = getGapSize();
            phoneCardWidth -= (cardMargin * 2);
        }
        return phoneCardWidth;
    }

    public void refreshLayoutSize(Context context) {
        tabletCardWidth = 0;
        phoneCardWidth = 0;
        cardWidth = 0;

        // Pads use the orientation-dependent card width. Other devices use the column-based width
        // in landscape and the short-side width in portrait.
        if (DeviceProfile.getInstance().isPad()) {
            getCardWidth(context);
        } else {
            if (ScreenUiHelper.isLandscape(context)) {
                getTabletCardWidth(context);
            } else {
                getPhoneCardWidth(context);
            }
        }
    }
}
