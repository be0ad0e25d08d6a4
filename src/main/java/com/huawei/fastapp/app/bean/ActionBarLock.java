/*
 * Serializable holder for an action bar lock flag and a customization string, each read and
 * written through plain accessors.
 */
package com.huawei.fastapp.app.bean;

import java.io.Serializable;

public class ActionBarLock implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = 7408849401004329761L;

    
    private boolean actionBarLockStatus = false;

    /**
     * Starts as "default" rather than null, so a new instance returns a non-null string until the
     * setter replaces it.
     */
    private String actionBarLockCustomize = "default";
    
    private int lockCount = 0;

    public boolean isActionBarLockStatus() {
        return actionBarLockStatus;
    }

    public void setActionBarLockStatus(boolean actionBarLockStatus) {
        this.actionBarLockStatus = actionBarLockStatus;
    }

    public String getActionBarLockCustomize() {
        return actionBarLockCustomize;
    }

    public void setActionBarLockCustomize(String actionBarLockCustomize) {
        this.actionBarLockCustomize = actionBarLockCustomize;
    }

}
