/*
 * Holds one compile-time string constant, the name ThirdRomAdapter, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ThirdRomAdapterSpec {
    public static final String name = "ThirdRomAdapter";
}
