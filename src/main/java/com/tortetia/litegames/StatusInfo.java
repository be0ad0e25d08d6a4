/*
 * Mutable record of a package name, label and integer status; status 2 reads as installed and 1 as
 * pending, while any other value, including the default 0, is neither.
 */
package com.tortetia.litegames;

public class StatusInfo {
    String label;
    String pkgName;
    int status;

    public String getLabel() {
        return this.label;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public boolean isInstalled() {
        return this.status == 2;
    }

    public boolean isPending() {
        return this.status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
