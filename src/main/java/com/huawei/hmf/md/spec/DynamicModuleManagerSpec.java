/*
 * Holds one compile-time string constant, the name DynamicModuleManager, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DynamicModuleManagerSpec {
    public static final String name = "DynamicModuleManager";
}
