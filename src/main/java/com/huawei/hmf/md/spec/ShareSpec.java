/*
 * Holds one compile-time string constant, the name Share, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 */
public final class ShareSpec {
    public static final String name = "Share";
}
