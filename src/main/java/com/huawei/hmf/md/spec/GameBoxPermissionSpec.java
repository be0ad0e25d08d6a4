/*
 * Holds one compile-time string constant, the name GameBoxPermission, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class GameBoxPermissionSpec {
    public static final String name = "GameBoxPermission";
}
