/*
 * Holds a top-level name and the nested AppDetailFragmentSpec name, both as fixed strings.
 */
package com.huawei.hmf.md.spec;

/**
 * 远程调用detail的service的配置信息
 *
 */

public final class DetailServiceSpec {
    public static final String name = "DetailService";

    public static final class AppDetailFragmentSpec {
        public static final String name = "AppDetailFragment";
    }
}
