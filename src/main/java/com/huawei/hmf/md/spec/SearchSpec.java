/*
 * Holds a top-level name and two nested names. SearchComponentSpec.name has the same value as the
 * top-level name, while HotWordSpec's value differs.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class SearchSpec {
    public static final String name = "Search";

    /**
     * search component
     *
     */

    public static final class SearchComponentSpec {
        public static final String name = "Search";
    }

    /**
     * hot word
     *
     */

    public static final class HotWordSpec {
        public static final String name = "HotWord";
    }
}
