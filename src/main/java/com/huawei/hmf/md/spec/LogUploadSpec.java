/*
 * Holds one compile-time string constant, the name LogUpload, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class LogUploadSpec {
    public static final String name = "LogUpload";
}
