/*
 * Supplies a button text colour; this default always returns -1.
 */
package com.huawei.appgallery.foundation.ui.support.widget.dialog;

/**
 * 按钮代理
 *
 */
public class DialogButtonDelegate {
    /**
     * 按钮文字颜色
     *
     * @return int
     */
    public int getButtonTextColor() {
        return -1;
    }
}
