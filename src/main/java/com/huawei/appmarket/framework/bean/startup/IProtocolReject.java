/*
 * Callback that runs when the user declines the privacy statement.
 */
package com.huawei.appmarket.framework.bean.startup;

/**
 * 禁止 用户通过隐私申明
 */
public interface IProtocolReject {
    void reject();
}
