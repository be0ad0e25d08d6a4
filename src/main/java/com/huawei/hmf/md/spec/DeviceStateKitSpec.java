/*
 * Holds one compile-time string constant, the name DeviceStateKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DeviceStateKitSpec {
    public static final String name = "DeviceStateKit";
}
