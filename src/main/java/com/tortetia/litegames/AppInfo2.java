/*
 * Mutable data holder describing one downloadable app: its identity, version, download location
 * and checksums, artwork, screenshots and listing text. Each field has a plain getter and setter
 * with no validation, so any field may be null until set. A nested key/value string pair type is
 * bundled alongside.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import java.util.List;

public class AppInfo2 {

    private String author;
    private String developer;

    private String versionName;
    private String packageName;
    private String downloadUrl;
    /**
     * Both checksums are kept as free-form strings; nothing checks their length or character set.
     */
    private String sha256;
    private String md5;
    /**
     * Size is stored as text, so callers must parse it themselves before doing any arithmetic or
     * comparison.
     */
    private String size;
    /**
     * The icon and banner hold already-loaded Drawables, while iconUrl keeps a link; the two are
     * set independently and nothing keeps them in step.
     */
    private Drawable icon;
    private Drawable banner;
    private List<PermissionDesc> screenshots;
    private String summary;
    private String updateTime;
    private List<String> tags;
    private String detailUrl;
    private String shortDesc;
    private String iconUrl;
    private String appName;
    private String category;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through this object.
     */
    public void setScreenshots(List<PermissionDesc> screenshots) {
        this.screenshots = screenshots;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * As with screenshots, the caller's list is kept by reference rather than copied.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setBanner(Drawable banner) {
        this.banner = banner;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSha256() {
        return sha256;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAuthor() {
        return author;
    }

    public String getDeveloper() {
        return developer;
    }

    public List<PermissionDesc> getScreenshots() {
        return screenshots;
    }

    public String getSummary() {
        return summary;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's tags.
     */
    public List<String> getTags() {
        return tags;
    }

    public Drawable getBanner() {
        return banner;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getCategory() {
        return category;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Plain public key/value pair with no equals or hashCode overrides, so two pairs holding the
     * same strings are still distinct as map or set keys.
     */
    public static class StringPair {
        public String key;
        public String value;

        /**
         * Stores both strings as given; either may be null.
         */
        public StringPair(String k, String v) {
            key = k;
            value = v;
        }
    }
}
