/*
 * Holds one compile-time string constant, the name AccountBase, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AccountBaseSpec {
    public static final String name = "AccountBase";
}
