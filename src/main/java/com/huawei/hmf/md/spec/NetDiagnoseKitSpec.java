/*
 * Holds a top-level name and a nested dotted activity name, both as fixed strings.
 */
package com.huawei.hmf.md.spec;

/**
 * 网络诊断模块的配置信息
 *
 */

public final class NetDiagnoseKitSpec {
    public static final String name = "NetDiagnoseKit";

    public static final class DiagnoseActivitySpec {
        public static final String name = "diagnose.activity";
    }
}
