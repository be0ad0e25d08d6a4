/*
 * Holds one compile-time string constant, the name DistReport, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DistReportSpec {
    public static final String name = "DistReport";
}
