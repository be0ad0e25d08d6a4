/*
 * Holds one compile-time string constant, the name UpdateManager, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class UpdateManagerSpec {
    public static final String name = "UpdateManager";
}
