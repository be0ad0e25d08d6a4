/*
 * Signals only a successful phone binding; it has no failure method.
 */
package com.huawei.appgallery.accountkit.api;

public interface PhoneBindCallback {

    void onBindSuccess();
}
