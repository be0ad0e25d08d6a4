/*
 * Holds one compile-time string constant, the name AnonymizationConfig, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AnonymizationConfigSpec {
    public static final String name = "AnonymizationConfig";
}
