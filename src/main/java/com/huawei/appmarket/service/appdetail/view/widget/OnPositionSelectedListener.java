/*
 * Declares one callback that receives the int position being selected.
 */
package com.huawei.appmarket.service.appdetail.view.widget;

public interface OnPositionSelectedListener {
    void onPositionSelected(int i);
}
