/*
 * Holds one fixed string, the all-lowercase name glideimgloadermodule, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class GlideImgLoaderModuleSpec {
    public static final String name = "glideimgloadermodule";
}
