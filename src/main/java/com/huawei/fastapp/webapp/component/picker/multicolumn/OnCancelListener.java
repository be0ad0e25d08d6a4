package com.huawei.fastapp.webapp.component.picker.multicolumn;

import com.alibaba.fastjson.JSONArray;

/**
 * Told when the multi-column picker is cancelled, with each column's value and index.
 */
public interface OnCancelListener {
    void onColumnWheeleCancel(JSONArray value, JSONArray index);
}
