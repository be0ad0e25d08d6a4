package com.huawei.hwmusic.colorpicker;

/**
 * 回调接口
 *
 */
public interface AsyncProcessCallBack {
    /**
     * 回调接口
     *
     * @param pickedColor 颜色
     */
    void onColorPicked(HwColorPicker.PickedColor pickedColor);
}
