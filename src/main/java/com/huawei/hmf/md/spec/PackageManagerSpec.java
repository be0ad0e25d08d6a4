/*
 * Holds one compile-time string constant, the name PackageManager, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class PackageManagerSpec {
    public static final String name = "PackageManager";
}
