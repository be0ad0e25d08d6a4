package com.huawei.fastapp.webapp.component.picker.multicolumn;

/**
 * Told when a column list selects an item.
 */
public interface OnMultiPickChangeListener {
    void onItemSelected(int index, String item);
}
