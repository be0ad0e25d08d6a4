/*
 * Declares six bind methods, one for each touch phase plus long tap and error, each taking a
 * single JSONObject and returning nothing.
 */
package com.huawei.fastapp.webapp.component.canvas;

import com.alibaba.fastjson.JSONObject;

public interface ICanvasEventHandleInterface {
    void bindTouchStart(JSONObject jsonObject);
    void bindTouchMove(JSONObject jsonObject);
    void bindTouchEnd(JSONObject jsonObject);
    void bindTouchCancel(JSONObject jsonObject);
    void bindLongTap(JSONObject jsonObject);
    void bindError(JSONObject jsonObject);
}
