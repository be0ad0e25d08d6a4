/*
 * Declares one query that tells whether an application, given by package name, has been ordered.
 */
package com.huawei.appgallery.updatemanager.api.callback;

/**
 * 用于判断应用是否已预约
 *
 */
public interface IOrderCallback {
    boolean isOrdered(String packageName);
}
