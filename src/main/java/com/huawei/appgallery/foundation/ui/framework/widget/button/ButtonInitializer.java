/*
 * Lifecycle contract that pairs setting up button behaviour with releasing it.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

public interface ButtonInitializer {
    /**
     * 初始化按钮功能
     */
    void init();

    void release();
}
