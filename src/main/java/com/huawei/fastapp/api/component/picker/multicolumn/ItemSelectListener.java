/*
 * Callback reporting a column's selected value and its index.
 */
package com.huawei.fastapp.api.component.picker.multicolumn;

public interface ItemSelectListener {
    void onItemSelected(int column, String value, int index);
}
