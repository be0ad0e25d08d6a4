/*
 * Holds one compile-time string constant, the name DetailCard, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DetailCardSpec {
    public static final String name = "DetailCard";
}
