/*
 * Holds one compile-time string constant, the name JsonKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class JsonKitSpec {
    public static final String name = "JsonKit";
}
