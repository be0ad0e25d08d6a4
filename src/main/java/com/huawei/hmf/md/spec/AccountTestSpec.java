/*
 * Holds fixed names; the top-level value equals AccountSpec.name, plus a nested ApiTestSpec name.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AccountTestSpec {
    public static final String name = "Account";

    public static final class ApiTestSpec {
        public static final String name = "apitest";
    }
}
