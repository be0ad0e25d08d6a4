/*
 * Holds one compile-time string constant, the name CaptchaKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class CaptchaKitSpec {
    public static final String name = "CaptchaKit";
}
