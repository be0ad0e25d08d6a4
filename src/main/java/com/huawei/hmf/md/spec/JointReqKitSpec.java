/*
 * Holds one compile-time string constant, the name JointReqKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class JointReqKitSpec {
    public static final String name = "JointReqKit";
}
