package com.tortetia.litegames;

import java.io.Serializable;

/**
 * An app waiting to be installed again, kept in the reinstall list under its package name.
 */
public class ReInstallItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String packageName;

    public ReInstallItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
