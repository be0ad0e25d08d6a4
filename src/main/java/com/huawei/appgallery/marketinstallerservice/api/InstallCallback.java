package com.huawei.appgallery.marketinstallerservice.api;

/**
 * What a caller hands in to hear how the market install it asked for goes; it is kept under the
 * key that InstallCallbackRegistry gives back.
 */
public interface InstallCallback {
}
