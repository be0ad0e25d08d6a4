package com.huawei.appgallery.marketinstallerservice.api;

/**
 * The parameters an install of the market app runs with, reported to the install screens with
 * onInstallParams.
 */
public class InstallParamSpec {
}
