package com.huawei.fastapp.webapp.component;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives component events; id names the component that raised the event.
 */
public interface IUICallback {
    /**
     * 通知UI 的事件
     *
     * @param type  UI 类型
     * @param data  数据
     * @param id    组件ID
     */
    void handleEvent(String type, JSONObject data, String id);
}
