/*
 * Callback that receives a single string value through onValue.
 */
package com.huawei.appgallery.detail.detailbase.api;

public interface DetailValueCallback {
    void onValue(String value);
}
