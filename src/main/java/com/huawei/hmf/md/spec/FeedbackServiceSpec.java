/*
 * Holds one compile-time string constant, the name FeedbackService, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * MD配置文件
 *
 */

public final class FeedbackServiceSpec {
    public static final String name = "FeedbackService";
}
