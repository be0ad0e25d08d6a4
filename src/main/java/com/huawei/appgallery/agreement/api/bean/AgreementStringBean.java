/*
 * A plain holder of the protocol page's texts, icons and permission list. The host fills it
 * through setters, and the page reads each value back through its getter unchanged. No setter
 * checks its argument, so every field stays null until it is set, and null can be set again.
 * DataDeclare is the one immutable part, with both of its values fixed at construction.
 */
package com.huawei.appgallery.agreement.api.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Texts and icons of the protocol page, supplied by the host app.
 */
public class AgreementStringBean {
    private String welcome;

    private String appName;

    /**
     * Both icons are held by reference as given. The bean neither copies nor changes the Drawable.
     */
    private Drawable icon;

    private Drawable privacyIcon;

    private String description;

    /**
     * Kept apart from description, and the bean links the two in no way, so updating one leaves
     * the other as it was.
     */
    private String miniDescription;

    private String agreementName;

    private String privacyName;

    private String privacyInfo;

    private String privacyInfoMinor;

    private String privacyInfoExtra;

    private String networkStr;

    private String phoneStateStr;

    private String permissionDesc;

    /**
     * Each entry holds a permission name and its full explaining text. The list is stored and
     * returned by reference, so a caller that changes it after setPermissionAndDescriptions
     * changes what the page reads.
     */
    private List<PermissionAndDescription> permissionAndDescriptions;

    /**
     * One kind of data that the statement declares, with its explanation.
     */
    public static class DataDeclare {
        /**
         * Both fields are final and have no setters, so a DataDeclare cannot change after
         * construction; null values are kept exactly as passed. Because an instance never changes,
         * the same one can sit in several lists.
         */
        private final String title;

        private final String content;

        public DataDeclare(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getPrivacyIcon() {
        return privacyIcon;
    }

    public void setPrivacyIcon(Drawable privacyIcon) {
        this.privacyIcon = privacyIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMiniDescription() {
        return miniDescription;
    }

    public void setMiniDescription(String miniDescription) {
        this.miniDescription = miniDescription;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public void setPrivacyName(String privacyName) {
        this.privacyName = privacyName;
    }

    public String getPrivacyInfo() {
        return privacyInfo;
    }

    public void setPrivacyInfo(String privacyInfo) {
        this.privacyInfo = privacyInfo;
    }

    public String getPrivacyInfoMinor() {
        return privacyInfoMinor;
    }

    public void setPrivacyInfoMinor(String privacyInfoMinor) {
        this.privacyInfoMinor = privacyInfoMinor;
    }

    public String getPrivacyInfoExtra() {
        return privacyInfoExtra;
    }

    public void setPrivacyInfoExtra(String privacyInfoExtra) {
        this.privacyInfoExtra = privacyInfoExtra;
    }

    public String getNetworkStr() {
        return networkStr;
    }

    public void setNetworkStr(String networkStr) {
        this.networkStr = networkStr;
    }

    public String getPhoneStateStr() {
        return phoneStateStr;
    }

    public void setPhoneStateStr(String phoneStateStr) {
        this.phoneStateStr = phoneStateStr;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public List<PermissionAndDescription> getPermissionAndDescriptions() {
        return permissionAndDescriptions;
    }

    public void setPermissionAndDescriptions(List<PermissionAndDescription> permissionAndDescriptions) {
        this.permissionAndDescriptions = permissionAndDescriptions;
    }
}
