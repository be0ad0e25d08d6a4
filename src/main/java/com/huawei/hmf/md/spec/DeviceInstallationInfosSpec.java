/*
 * Holds one compile-time string constant, the name DeviceInstallationInfos, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DeviceInstallationInfosSpec {
    public static final String name = "DeviceInstallationInfos";
}
