/*
 * Single-method callback that receives a VerticalRadioViewGroup together with an int value.
 */
package com.huawei.appmarket.service.settings.view.widget;

public interface OnRadioCheckedListener {
    void onRadioChecked(VerticalRadioViewGroup verticalRadioViewGroup, int i);
}
