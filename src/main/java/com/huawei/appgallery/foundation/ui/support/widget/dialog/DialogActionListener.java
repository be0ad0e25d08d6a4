package com.huawei.appgallery.foundation.ui.support.widget.dialog;

/**
 * 事件处理函数
 *
 */
public interface DialogActionListener {
    /**
     * 确定点击事件触发
     */
    void onConfirm();

    /**
     * 取消点击事件触发
     */
    void onCancel();

    /**
     * 中间按钮点击事件触发
     */
    void onNeutral();
}
