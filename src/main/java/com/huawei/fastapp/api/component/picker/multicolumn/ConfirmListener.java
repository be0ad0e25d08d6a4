/*
 * Callback receiving a picker's value and index arrays on confirm.
 */
package com.huawei.fastapp.api.component.picker.multicolumn;

import com.alibaba.fastjson.JSONArray;

public interface ConfirmListener {
    void onConfirm(JSONArray result, JSONArray indexResult);
}
