/*
 * Holds one compile-time string constant, the name DetailBase, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DetailBaseSpec {
    public static final String name = "DetailBase";
}
