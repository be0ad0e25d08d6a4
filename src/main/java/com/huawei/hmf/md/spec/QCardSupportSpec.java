/*
 * Holds one fixed string, the all-lowercase name qcardsupport, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class QCardSupportSpec {
    public static final String name = "qcardsupport";
}
