/*
 * Holds the texts a protocol prompt displays: two titles fixed at construction and an optional
 * permission-use description. The title getters are package-private, so only code in this package
 * can read them.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol;

/**
 * 协议参数
 */
public class ProtocolTextParams {

    private final String userTitle;
    private final String privateTitle;

    /**
     * Null until setPermissionUseDesc is called; it can be replaced at any time.
     */
    private String permissionUseDesc;

    public ProtocolTextParams(String userTitle,String privateTitle) {
        this.userTitle = userTitle;
        this.privateTitle = privateTitle;
    }

    public String getPermissionUseDesc() {
        return permissionUseDesc;
    }

    String getPrivateTitle() {
        return privateTitle;
    }

    String getUserTitle() {
        return userTitle;
    }

    public void setPermissionUseDesc(String permissionUseDesc) {
        this.permissionUseDesc = permissionUseDesc;
    }
}
