/*
 * Holds one compile-time string constant, the name AppPatchSo, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AppPatchSoSpec {
    public static final String name = "AppPatchSo";
}
