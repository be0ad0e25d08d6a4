/*
 * Holds one compile-time string constant, the name ResourcesKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ResourcesKitSpec {
    public static final String name = "ResourcesKit";
}
