package com.huawei.hbs2.framework.downloadinservice.detect;

/**
 * 已检测的RPK包
 */
public enum DetectedRpkType {
    /**
     * 无效，文件路径不合法或文件不存在
     */
    UNKNOWN,

    /**
     * 普通的非安全流式报文rpk包
     */
    NORMAL,

    /**
     * 安全流式报文rpk包
     */
    STREAM
}
