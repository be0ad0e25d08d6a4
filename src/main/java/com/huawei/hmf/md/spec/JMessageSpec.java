/*
 * Holds the lowercase name jmessage and the nested MqSpec name mq.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class JMessageSpec {
    public static final String name = "jmessage";

    public static final class MqSpec {
        public static final String name = "mq";
    }
}
