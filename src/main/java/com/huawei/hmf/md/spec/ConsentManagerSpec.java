/*
 * Holds one compile-time string constant, the name ConsentManager, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ConsentManagerSpec {
    public static final String name = "ConsentManager";
}
