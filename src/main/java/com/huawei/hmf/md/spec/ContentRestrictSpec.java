/*
 * Holds one compile-time string constant, the name ContentRestrict, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ContentRestrictSpec {
    public static final String name = "ContentRestrict";
}
