/*
 * Holds one compile-time string constant, the name UserAuth, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class UserAuthSpec {
    public static final String name = "UserAuth";
}
