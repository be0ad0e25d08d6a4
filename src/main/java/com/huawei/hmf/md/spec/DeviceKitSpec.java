/*
 * Holds one compile-time string constant, the name DeviceKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DeviceKitSpec {
    public static final String name = "DeviceKit";
}
