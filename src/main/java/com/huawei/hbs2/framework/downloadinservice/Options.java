/*
 * Lists the formats a feature configuration can take: invalid, json or text.
 */
package com.huawei.hbs2.framework.downloadinservice;

/**
 * 用于设置的静态类
 *
 */
public class Options {
    /**
     * 特性配置类型
     */
    public enum Type {
        invalid,
        json,
        text
    }

}
