/*
 * Holds one fixed string, the all-lowercase name flrequest, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class FlRequestSpec {
    public static final String name = "flrequest";
}
