/*
 * Holds one compile-time string constant, the name GlobalConfig, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class GlobalConfigSpec {
    public static final String name = "GlobalConfig";
}
