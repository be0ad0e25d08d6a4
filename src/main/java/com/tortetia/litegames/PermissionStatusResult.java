/*
 * A mutable holder for the result of checking one permission: its name, whether a tip dialog is
 * shown, whether it is granted, and the once flag. Fields start as null or false until the setters
 * run, and nothing validates them.
 */
package com.tortetia.litegames;

public class PermissionStatusResult {
    /**
     * 权限
     */
    private String permission;
    /**
     * 是否有提示弹窗
     */
    private boolean showTips;
    /**
     * 权限是否已授权
     */
    private boolean permissionAllowed;

    private boolean permissionOnce;

    public String getPermission() {
        return permission;
    }

    public boolean isPermissionAllowed() {
        return permissionAllowed;
    }

    public boolean isPermissionOnce() {
        return permissionOnce;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setPermissionAllowed(boolean permissionAllowed) {
        this.permissionAllowed = permissionAllowed;
    }

    public void setPermissionOnce(boolean permissionOnce) {
        this.permissionOnce = permissionOnce;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    @Override
    public String toString() {
        // The permission is quoted and the booleans are printed as is, e.g.
        // PermissionStatusResult{permission='p', showTips=true, permissionAllowed=false,
        // permissionOnce=false}.
        return "PermissionStatusResult{" + "permission='" + permission + '\'' + ", showTips=" + showTips +
                ", permissionAllowed=" + permissionAllowed + ", permissionOnce=" + permissionOnce + '}';
    }
}
