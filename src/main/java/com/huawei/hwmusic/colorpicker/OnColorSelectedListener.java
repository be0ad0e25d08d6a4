/*
 * Callback that receives the ColorInfo of a color chosen in HwColorPicker.
 */
package com.huawei.hwmusic.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(HwColorPicker.ColorInfo color);
}
