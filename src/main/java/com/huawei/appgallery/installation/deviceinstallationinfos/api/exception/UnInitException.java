package com.huawei.appgallery.installation.deviceinstallationinfos.api.exception;

/**
 * Thrown when the installed-package information is asked for before it has been loaded.
 */
public class UnInitException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnInitException(String message) {
        super(message);
    }
}
