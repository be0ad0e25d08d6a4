/*
 * Single-method listener whose onReceive takes no arguments, so it signals only that something
 * arrived.
 */
package com.huawei.fastapp.api.service.wxpay;

public interface H5PayResultReceiver {
    public void onReceive();
}
