/*
 * Holds two compile-time string constants, which Java inlines into every class that reads them.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class AGDialogSpec {
    public static final String name = "AGDialog";

    public static final class ActivitySpec {
        public static final String name = "Activity";
    }
}
