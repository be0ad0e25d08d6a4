/*
 * Outcome of a secure phone-bind task, mapped to caller codes by BindProcess.
 */
package com.huawei.appgallery.realname.impl;

/**
 * 手机绑定结果状态
 */
public enum PhoneBindResult {
    SUCCEEDED,
    FAILED,
    INTERRUPT
}
