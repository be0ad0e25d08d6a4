/*
 * Shared constants: the host package name, its dev variant and a marker string.
 */
package com.huawei.fastapp.core;

/**
 * 放置包名等可能会变化的公共类
 */
public class Contants {

    public static final String packageName = "com.huawei.fastapp";
    public static final String devPackageName = "com.huawei.fastapp.dev";
    public static final String scMarker = "__SC__";//不要修改变量的值
}
