package com.tortetia.litegames;

/**
 * One permission to ask for; a core permission is one the feature cannot work without.
 */
public class PermissionRequest2 {
    private String permission;

    private boolean corePermission;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setCorePermission(boolean corePermission) {
        this.corePermission = corePermission;
    }
}
