/*
 * Holds one compile-time string constant, the name AppGalleryBasement, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AppGalleryBasementSpec {
    public static final String name = "AppGalleryBasement";
}
