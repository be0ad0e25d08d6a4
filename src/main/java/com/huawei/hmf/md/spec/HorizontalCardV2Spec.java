/*
 * Holds one compile-time string constant, the name HorizontalCardV2, and nothing else.
 */
package com.huawei.hmf.md.spec;

/**
 * 横滑卡片v2
 */
public final class HorizontalCardV2Spec {
    public static final String name = "HorizontalCardV2";
}
