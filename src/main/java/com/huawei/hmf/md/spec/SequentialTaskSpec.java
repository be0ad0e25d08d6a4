/*
 * Holds one compile-time string constant, the name SequentialTask, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class SequentialTaskSpec {
    public static final String name = "SequentialTask";
}
