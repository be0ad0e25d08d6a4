/*
 * Holds one compile-time string constant, the name PageFrameV2, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class PageFrameV2Spec {
    public static final String name = "PageFrameV2";
}
