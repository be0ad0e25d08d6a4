package com.huawei.fastapp.webapp.bridge;

import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;

/**
 * JsBridgeListener
 */
public interface JsBridgeListener {
    /**
     * 注册事件
     *
     * @param event               事件名称
     * @param param               入参
     * @param nativePageInstaceId 页面实例 id
     */
    void onHandler(String event, String param, String nativePageInstaceId);

    /**
     * 字符串传递
     *
     * @param args          参数
     * @param instanceId    instanceId
     * @param needCallBack  是否需要返回
     * @return 返回结果
     */
    IBridgeMangerHooks.ResultObject invokeMethod(String args, String instanceId, boolean needCallBack);
}
