/*
 * Holds one compile-time string constant, the name BiReport, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class BiReportSpec {
    public static final String name = "BiReport";
}
