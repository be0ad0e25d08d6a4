/*
 * Holds a plugin's package details fixed at construction. The signature array is copied on the way
 * in and on the way out, so callers cannot change the stored bytes. The permissions array is kept
 * by reference.
 */
package com.tortetia.litegames;

import com.alibaba.fastjson.JSONArray;

public class PluginPackageInfo {
    private String packageName = null;
    private String versionName = null;
    private String certificate = null;
    private int versionCode;
    private byte[] signature = null;
    private JSONArray permissions = null;
    /**
     * The "" default is always overwritten by the constructor, even with null.
     */
    private String channel = "";

    public PluginPackageInfo(
        String packageName,
        String versionName,
        String certificate,
        int versionCode,
        byte[] signature,
        JSONArray permissions,
        String channel) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.certificate = certificate;
        this.versionCode = versionCode;
        // A null signature stays null here and is turned into an empty array by the getter.
        if (signature != null) {
            this.signature = signature.clone();
        }
        this.permissions = permissions;
        this.channel = channel;
    }

    public byte[] getSignature() {
        // For example, a plugin built with a null signature returns a zero-length array, never
        // null.
        return signature != null ? signature.clone() : new byte[0];
    }

    public String getCertificate() {
        return certificate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public JSONArray getPermissions() {
        return permissions;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getChannel() {
        return this.channel;
    }
}
