package com.huawei.appgallery.detail.detailbase.widget;

/**
 * Receives the clicks on the detail action bar: the left (back) and right (search) buttons.
 */
public interface DetailActionListener {

    void onBackClick();

    void onSearchClick();
}
