/*
 * Declares one callback that receives an int position when it changes.
 */
package com.huawei.appmarket.service.appdetail.view.widget;

public interface OnPositionChangedListener {
    void onPositionChanged(int i);
}
