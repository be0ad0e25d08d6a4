/*
 * Holds a top-level name and the nested JGWTabFragmentSpec name as fixed strings.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class BaseSpec {
    public static final String name = "Base";

    public static final class JGWTabFragmentSpec {
        public static final String name = "JGWTabFragment";
    }
}
