/*
 * Mutable holder for the data shown on an app card: name, package, version, description, tags,
 * title and a list of icon items. Each icon item carries a label, a drawable and an icon URL.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import java.util.List;

public class AppCardData {
    private CharSequence description;
    private List<IconItem> icons;
    /**
     * Public as well as exposed through getter and setter, so code may read or write it directly.
     */
    public String packageName;
    private String versionName;
    private List<String> tags;
    private String appName;
    private String title;

    public String getAppName() {
        return appName;
    }

    public List<IconItem> getIcons() {
        return icons;
    }

    public CharSequence getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        // A null title comes back as an empty string, so callers never see null here; the other
        // getters return their fields as stored, which may be null.
        return title == null ? "" : title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcons(List<IconItem> icons) {
        this.icons = icons;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Plain record for one icon; any of its fields may be null.
     */
    public static class IconItem {
        public String label;
        public Drawable icon;
        public String iconUrl;
    }
}
