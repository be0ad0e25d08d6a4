/*
 * Holds one compile-time string constant, the name Permission, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class PermissionSpec {
    public static final String name = "Permission";
}
