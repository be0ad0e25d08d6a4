package com.huawei.appgallery.packagemanager.api.bean;

/**
 * Package task type.
 */
public enum ProcessType {
    /**
     * INSTALL_EXISTING_PKG always resolves to install mode 1 in PackageInstallerImpl.
     */
    INSTALL, INSTALL_EXISTING_PKG, UNINSTALL;
}
