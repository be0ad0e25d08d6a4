/*
 * Holds a top-level name and, nested in AgreementActivitySpec, four fixed strings. Each of the
 * four values is its own field name with the first letter capitalized.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AgreementSpec {
    public static final String name = "Agreement";

    public static final class AgreementActivitySpec {
        public static final String agreementSignActivity = "AgreementSignActivity";
        public static final String agreementUpgradeActivity = "AgreementUpgradeActivity";
        public static final String agreementSignInfoActivity = "AgreementSignInfoActivity";
        public static final String agreementWebViewActivity = "AgreementWebViewActivity";
    }
}
