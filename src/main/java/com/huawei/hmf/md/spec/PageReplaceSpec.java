/*
 * Holds one compile-time string constant, the name PageReplace, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class PageReplaceSpec {
    public static final String name = "PageReplace";
}
