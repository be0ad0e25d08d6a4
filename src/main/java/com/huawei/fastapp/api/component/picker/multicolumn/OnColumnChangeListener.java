package com.huawei.fastapp.api.component.picker.multicolumn;

/**
 * Column Changed Listener
 */
public interface OnColumnChangeListener {
    /**
     * onColumnChange
     *
     * @param columnIndex columnIndex
     * @param value value
     * @param index index
     */
    void onColumnChange(int columnIndex, String value, int index);
}
