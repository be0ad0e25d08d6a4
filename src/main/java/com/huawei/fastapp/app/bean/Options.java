/*
 * Serializable bean for page display options: whether the action bar is locked, a string that
 * customizes the action bar, and a loading policy number. Until set, they hold false, "default"
 * and 0.
 */
package com.huawei.fastapp.app.bean;

import java.io.Serializable;

public class Options implements Serializable {
    /**
     * A fixed serialVersionUID means deserialization compares this value rather than one computed
     * from the class shape, so adding fields does not by itself reject old data.
     */
    private static final long serialVersionUID = 7408849401004329761L;

    private boolean actionBarLockStatus = false;

    private String actionBarCustomize = "default";

    private int loadingPolicy = 0;

    public String getActionBarCustomize() {
        return actionBarCustomize;
    }

    public boolean isActionBarLockStatus() {
        return actionBarLockStatus;
    }

    public void setActionBarCustomize(String actionbarLockCustomize) {
        this.actionBarCustomize = actionbarLockCustomize;
    }

    public int getLoadingPolicy() {
        return loadingPolicy;
    }

    public void setActionBarLockStatus(boolean actionbarLockStatus) {
        this.actionBarLockStatus = actionbarLockStatus;
    }

    public void setLoadingPolicy(int loadingPolicy) {
        this.loadingPolicy = loadingPolicy;
    }

}
