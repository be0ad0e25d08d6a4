/*
 * Holds one compile-time string constant, the name WelfareCenter, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class WelfareCenterSpec {
    public static final String name = "WelfareCenter";
}
