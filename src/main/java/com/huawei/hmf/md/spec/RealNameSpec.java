/*
 * Holds one compile-time string constant, the name RealName, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class RealNameSpec {
    public static final String name = "RealName";
}
