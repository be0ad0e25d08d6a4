/*
 * Callback receiving a picker's value and index arrays on cancel.
 */
package com.huawei.fastapp.api.component.picker.multicolumn;

import com.alibaba.fastjson.JSONArray;

public interface CancelListener {
    void onCancel(JSONArray result, JSONArray indexResult);
}
