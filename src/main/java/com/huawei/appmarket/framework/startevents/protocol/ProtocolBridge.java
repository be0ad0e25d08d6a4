package com.huawei.appmarket.framework.startevents.protocol;

/**
 * 用于隐私协议使用的Bridge
 */
public class ProtocolBridge {
    /**
     * 隐私协议签署回调
     */
    public interface ProtocolBridgeHandler {
        /**
         * 隐私协议同意操作
         *
         * @param isNew1To2
         *            true:1.0升级到2.0版隐私协议，
         */
        void agreeResult(boolean isNew1To2);
    }
}
