/*
 * Holds one compile-time string constant, the name Push, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 */
public final class PushSpec {
    public static final String name = "Push";
}
