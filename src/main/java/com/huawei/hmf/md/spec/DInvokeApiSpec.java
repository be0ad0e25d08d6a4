/*
 * Holds one compile-time string constant, the name DInvokeApi, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 */
public final class DInvokeApiSpec {
    public static final String name = "DInvokeApi";
}
