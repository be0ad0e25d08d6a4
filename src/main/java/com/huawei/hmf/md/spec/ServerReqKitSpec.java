/*
 * Holds one compile-time string constant, the name ServerReqKit, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ServerReqKitSpec {
    public static final String name = "ServerReqKit";
}
