/*
 * Holds one compile-time string constant, the name ExposureFrame, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ExposureFrameSpec {
    public static final String name = "ExposureFrame";
}
