package com.huawei.fastapp.webapp.component.picker.multicolumn;

import com.alibaba.fastjson.JSONArray;

/**
 * Told when the multi-column picker is confirmed, with each column's value and index in column
 * order.
 */
public interface OnChangeListener {
    void onAllColumnWheeled(JSONArray selectedValue, JSONArray selectedIndex);
}
