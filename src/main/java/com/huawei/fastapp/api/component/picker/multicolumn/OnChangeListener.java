package com.huawei.fastapp.api.component.picker.multicolumn;

import com.alibaba.fastjson.JSONArray;

/**
 * Change listener
 */
public interface OnChangeListener {
    /**
     * onChange
     *
     * @param values values
     * @param indexs indexs
     */
    void onChange(JSONArray values, JSONArray indexs);
}
