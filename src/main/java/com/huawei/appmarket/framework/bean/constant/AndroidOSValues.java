/*
 * Android API level constants for version checks, each equal to the SDK level of the release noted
 * beside it.
 */
package com.huawei.appmarket.framework.bean.constant;

/**
 * Android系统版本常量类
 *
 */
public interface AndroidOSValues {

    int ANDROID_4_1 = 16;       // 4.1

    int ANDROID_4_2 = 17;       // 4.2

    int ANDROID_4_4 = 19;       // 4.4

    int ANDROID_5_0 = 21;       // 5.0

    int ANDROID_5_1 = 22;       // 5.1

    int ANDROID_6_0 = 23;       // 6.0

    int ANDROID_8_0 = 26;       // 8.0
}
