/*
 * Callback with two hooks, show and hide, that implementers define.
 */
package com.huawei.appmarket.service.export.check.listener;

public interface ILoadingListener {
    void show();

    void hide();
}
