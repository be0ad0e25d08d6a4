/*
 * Callback receiving the index of a selected item.
 */
package com.huawei.appmarket.service.appdetail.view.widget;

public interface OnIndexSelectedListener {
    void onIndexSelected(int indexInAll);
}
