/*
 * Lifecycle states of a package task; ManagerTask starts at NOT_HANDLER.
 */
package com.huawei.appgallery.packagemanager.api.bean;

public enum TaskStatus {
    NOT_HANDLER,
    UNINSTALLED,
    UNINSTALLED_PREDL,
    WAIT_INSTALL,
    INSTALLING,
    INSTALL_FINISH,
    WAIT_UNINSTALL,
    UNINSTALLING,
    UNINSTALL_FINISH
}
