/*
 * Holds one compile-time string constant, the name PowerKitManager, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件.
 *
 */
public final class PowerKitManagerSpec {

    public static final String name = "PowerKitManager";
}
