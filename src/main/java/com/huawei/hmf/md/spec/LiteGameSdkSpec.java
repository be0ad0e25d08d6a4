/*
 * Holds one fixed string whose value LiteGameSDK differs in case from the class name.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class LiteGameSdkSpec {
    public static final String name = "LiteGameSDK";
}
