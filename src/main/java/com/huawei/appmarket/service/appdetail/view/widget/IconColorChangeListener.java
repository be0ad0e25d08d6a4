/*
 * Single-method callback interface that receives one int value through onChange.
 */
package com.huawei.appmarket.service.appdetail.view.widget;

public interface IconColorChangeListener {
    void onChange(int i);
}
