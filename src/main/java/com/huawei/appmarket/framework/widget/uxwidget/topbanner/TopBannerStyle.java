package com.huawei.appmarket.framework.widget.uxwidget.topbanner;

/**
 * V9 and V10 are the only styles, and the values carry no data.
 */
public enum TopBannerStyle {
    /**
     * v9 style for topBanner
     */
    V9,
    /**
     * v10 style for topBanner
     */
    V10

}
