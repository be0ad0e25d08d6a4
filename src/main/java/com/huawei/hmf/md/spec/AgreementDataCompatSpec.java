/*
 * Holds one compile-time string constant, the name AgreementDataCompat, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AgreementDataCompatSpec {
    public static final String name = "AgreementDataCompat";
}
