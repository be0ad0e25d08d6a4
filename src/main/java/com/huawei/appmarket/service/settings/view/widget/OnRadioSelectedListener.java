/*
 * Callback receiving the radio group and the chosen position.
 */
package com.huawei.appmarket.service.settings.view.widget;

public interface OnRadioSelectedListener {

    void onSelected(VerticalRadioViewGroup radioGroup, int selectedPosition);
}
