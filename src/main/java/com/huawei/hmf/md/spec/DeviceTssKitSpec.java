/*
 * Holds one compile-time string constant, the name DeviceTssKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DeviceTssKitSpec {
    public static final String name = "DeviceTssKit";
}
