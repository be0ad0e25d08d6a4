package com.huawei.appgallery.usercenter.personal.base.view.widget;

/**
 * 头部监听持有接口
 */
public interface HeaderListenerHolder {

    /**
     * 注册一个HeaderState变化监听器
     *
     * @param listener 监听器
     */
    void setHeaderListener(HeaderStateListener listener);
}
