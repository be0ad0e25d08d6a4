package com.huawei.appgallery.forum.base.api;

/**
 * toast 封装提示条
 *
 */
public interface IToast {

    /**
     * 显示toast
     */
    void show();

    /**
     * 取消toast
     */
    void cancel();
}
