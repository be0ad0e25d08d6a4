/*
 * Lists the two interface versions a top banner can be built for.
 */
package com.huawei.appmarket.framework.widget.uxwidget.topbanner;

/**
 * 界面版本
 */
public enum TopBannerVersion {
    V9,

    V10
}
