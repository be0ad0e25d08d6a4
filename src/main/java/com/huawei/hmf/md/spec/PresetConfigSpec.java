/*
 * Holds one compile-time string constant, the name PresetConfig, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class PresetConfigSpec {
    public static final String name = "PresetConfig";
}
