/*
 * Immutable pair of a package name and a signature whose values are sent in the channel's
 * handshake request.
 */
package com.huawei.fastapp.api.module.messagechannel;

/**
 * build RpkInfomation.
 *
 */
public class RpkInfomation {

    private String signature;
    private String packageName;

    public RpkInfomation(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public String getPackageName() {
        return packageName;
    }
}
