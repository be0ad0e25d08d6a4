/*
 * Holds one compile-time string constant, the name WlacKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class WlacKitSpec {
    public static final String name = "WlacKit";
}
