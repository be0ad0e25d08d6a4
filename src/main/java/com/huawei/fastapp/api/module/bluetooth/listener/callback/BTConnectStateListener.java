/*
 * Adapts connection-state events into a call on a CreatConnectCallback. The JS callback and
 * Handler given at construction are passed through, together with the code and message read from
 * an ErrorInfo status. The isConnect flag is not used; only the status object decides what is
 * reported.
 */
package com.huawei.fastapp.api.module.bluetooth.listener.callback;

import android.os.Handler;

import com.huawei.fastapp.api.module.bluetooth.bluetoothmodel.ErrorInfo;
import com.huawei.fastapp.api.module.bluetooth.listener.bleinterface.ConnectStateListener;
import com.huawei.quickapp.framework.bridge.JSCallback;

/**
 * 连接状态监听
 */
public class BTConnectStateListener implements ConnectStateListener {

    private JSCallback callback;
    private CreatConnectCallback connectCallback;
    private Handler handler;
    public BTConnectStateListener(JSCallback callback, CreatConnectCallback connectCallback, Handler handler) {
        this.callback = callback;
        this.connectCallback = connectCallback;
        this.handler = handler;
    }

    @Override
    public void onConnectState(boolean isConnect, Object bleStatus) {
        // Statuses that are not ErrorInfo, including null, are dropped silently and
        // connectCallback is not invoked.
        if(bleStatus == null || !(bleStatus instanceof ErrorInfo)) return;
        connectCallback.invoke(callback, handler,
                ((ErrorInfo) bleStatus).getCode(),((ErrorInfo) bleStatus).getMessage());
    }
}
