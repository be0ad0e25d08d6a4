/*
 * Callback contract reporting a change in connection state, with a flag and an untyped status
 * object.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.bleinterface;

/**
 * 连接状态回调接口
 */
public interface ConnectStateListener {
    void onConnectState(boolean isConnect, Object bleStatus);
}
