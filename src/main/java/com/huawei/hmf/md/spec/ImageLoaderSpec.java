/*
 * Holds one compile-time string constant, the name ImageLoader, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ImageLoaderSpec {
    public static final String name = "ImageLoader";
}
