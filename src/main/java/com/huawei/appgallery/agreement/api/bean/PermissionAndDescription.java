package com.huawei.appgallery.agreement.api.bean;

/**
 * One permission of the protocol page: its name and the full text that explains it (the text
 * contains the name).
 */
public class PermissionAndDescription {
    private final String permissionName;

    private final String permissionDescription;

    public PermissionAndDescription(String permissionName, String permissionDescription) {
        this.permissionName = permissionName;
        this.permissionDescription = permissionDescription;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionDescription() {
        return permissionDescription;
    }
}
