package com.huawei.fastapp.core.quickappinfo;

/**
 * 打开类型
 *
 */
public interface OpenType {
    /**
     * 打开类型：remote
     */
    public static final String REMOTE = "remote";
}
