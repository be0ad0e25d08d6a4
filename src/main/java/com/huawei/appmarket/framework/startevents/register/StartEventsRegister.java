package com.huawei.appmarket.framework.startevents.register;

/**
 * 在线隐私协议实现的注册类
 */
public class StartEventsRegister {
    /**
     * 注册信息初始化
     */
    public static void init() {
    }
}
