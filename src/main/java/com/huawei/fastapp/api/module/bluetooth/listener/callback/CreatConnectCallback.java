package com.huawei.fastapp.api.module.bluetooth.listener.callback;

import android.os.Handler;

import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * 创建连接回调 函数式接口
 */
public interface CreatConnectCallback {
    /**
     * 创建连接回调
     *
     * @param callback jsCallback回调对象
     * @param handler 主线程handler
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    void invoke(JSCallback callback , Handler handler ,  int errCode, String errMsg);
}
