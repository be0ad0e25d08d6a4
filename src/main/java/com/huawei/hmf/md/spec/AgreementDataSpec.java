/*
 * Holds one compile-time string constant, the name AgreementData, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AgreementDataSpec {
    public static final String name = "AgreementData";
}
