/*
 * Holds one compile-time string constant, the name Account, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AccountSpec {
    public static final String name = "Account";
}
