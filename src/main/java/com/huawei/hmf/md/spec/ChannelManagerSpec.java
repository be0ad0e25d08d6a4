/*
 * Holds one compile-time string constant, the name ChannelManager, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class ChannelManagerSpec {
    public static final String name = "ChannelManager";
}
