/*
 * Holds one compile-time string constant, the name AgreementCloud, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AgreementCloudSpec {
    public static final String name = "AgreementCloud";
}
