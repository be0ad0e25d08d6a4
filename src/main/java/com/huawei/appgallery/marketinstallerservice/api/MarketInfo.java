package com.huawei.appgallery.marketinstallerservice.api;

/**
 * The market app that an install is for, kept under the install's key in InstallCallbackRegistry
 * and handed to the install screens.
 */
public class MarketInfo {
}
