package com.huawei.fastapp.api.component.picker.multicolumn;

/**
 * PickListener
 */
public interface OnMultiPickChangeListener {
    /**
     * onMultiPickChange
     *
     * @param index index
     * @param value value
     */
    void onMultiPickChange(int index, String value);
}
