package com.huawei.appmarket.support.launcher;

/**
 * VR 应用再次拉起时的处理器，记录第二次拉起的结果
 */
public class VRAppCustomInterceptor extends VRAppDefaultInterceptor {
}
