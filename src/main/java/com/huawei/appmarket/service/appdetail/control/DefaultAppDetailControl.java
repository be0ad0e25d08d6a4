/*
 * Default AppDetailControl that reports app detail as always supported.
 */
package com.huawei.appmarket.service.appdetail.control;

public class DefaultAppDetailControl implements AppDetailControl {
    @Override
    public boolean isSupported() {
        return true;
    }
}
