/*
 * Holds one compile-time string constant, the name ShortcutBundle, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ShortcutBundleSpec {
    public static final String name = "ShortcutBundle";
}
