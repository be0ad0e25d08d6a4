/*
 * Holds one compile-time string constant, the name DynamicLayoutData, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 */

public final class DynamicLayoutDataSpec {
    public static final String name = "DynamicLayoutData";
}
