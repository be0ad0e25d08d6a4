/*
 * Holds one compile-time string constant, the name AtomCard, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 */
public final class AtomCardSpec {
    public static final String name = "AtomCard";
}
