/*
 * Describes one card: its id, rpk name, package name, path, SHA-256 value, version code and the
 * lowest platform version it needs. Every field is stored as given except the minimum platform
 * version. That value arrives as a string and is parsed to an int, and it keeps a built-in default
 * when parsing is skipped or fails.
 */
package com.huawei.fastapp.app.management.bean;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

public class CardBean {
    private static final String TAG = "CardBean";

    /**
     * Stays in force when the setter gets empty text or text that cannot be parsed.
     */
    private int minPlatformVersion = 1045;

    private String cardId;

    private String rpkName;

    private String packageName;

    private String path;

    private String sha256;

    private String versionCode;

    public String getPath() {
        return path;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getCardId() {
        return cardId;
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getSha256() {
        return sha256;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Keeps the current value for null, empty or non-numeric input. For example, "1060" sets 1060.
     * "10.6" or " 1060" throws NumberFormatException, which is logged and leaves 1045, or whatever
     * value was set before.
     */
    public void setMinPlatformVersion(String minPlatformVersion) {
        if (!TextUtils.isEmpty(minPlatformVersion)) {
            try {
                this.minPlatformVersion = Integer.parseInt(minPlatformVersion);
            } catch (NumberFormatException e) {
                FastLogUtils.e(TAG, "setMinPlatformVersion,format exception:" + minPlatformVersion);
            }
        }
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
