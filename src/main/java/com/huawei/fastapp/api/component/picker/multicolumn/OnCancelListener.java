package com.huawei.fastapp.api.component.picker.multicolumn;

import com.alibaba.fastjson.JSONArray;

/**
 * Cancel listener
 */
public interface OnCancelListener {
    /**
     * onCancel
     *
     * @param array array
     * @param indexs indexs
     */
    void onCancel(JSONArray array, JSONArray indexs);
}
