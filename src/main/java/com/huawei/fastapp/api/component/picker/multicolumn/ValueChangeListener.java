/*
 * Callback reporting a changed item string with its index position.
 */
package com.huawei.fastapp.api.component.picker.multicolumn;

public interface ValueChangeListener {
    void onValueChanged(int index, String item);
}
