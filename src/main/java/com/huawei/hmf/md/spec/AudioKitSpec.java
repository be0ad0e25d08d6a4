/*
 * Holds one compile-time string constant, the name AudioKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AudioKitSpec {
    public static final String name = "AudioKit";
}
