/*
 * Holds a top-level name and the nested ShortcutConfirmSpec name, both as fixed strings.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ShortcutManagerSpec {
    public static final String name = "ShortcutManager";

    public static final class ShortcutConfirmSpec {
        public static final String name = "ShortcutConfirm";
    }
}
