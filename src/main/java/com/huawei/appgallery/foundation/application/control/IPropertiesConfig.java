/*
 * Client properties, such as resource ids, URIs, service type and feature switches, supplied by
 * the class that PropertiesConfigRegister instantiates.
 */
package com.huawei.appgallery.foundation.application.control;

public interface IPropertiesConfig {
    String getAboutTermsTitle();

    int getClientIconResId();

    String getClientMainUri();

    int getClientNameResId();

    String getCno();

    int getServiceType();

    boolean isShowAaid();

    boolean isShowCopyrightInfo();

    boolean isSupportSearchHository();

    boolean isSupportStaticBroadcast();
}
