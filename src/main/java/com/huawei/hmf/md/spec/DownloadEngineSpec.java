/*
 * Holds one compile-time string constant, the name DownloadEngine, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class DownloadEngineSpec {
    public static final String name = "DownloadEngine";
}
