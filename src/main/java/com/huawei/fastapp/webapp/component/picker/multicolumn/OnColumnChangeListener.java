package com.huawei.fastapp.webapp.component.picker.multicolumn;

/**
 * Told when the selection of one column changes.
 */
public interface OnColumnChangeListener {
    void onColumnWheeled(int column, String item, int index);
}
