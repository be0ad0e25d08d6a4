/*
 * Plain data holder for one recommended app, with its package name, icon URL, name and path plus
 * several descriptive fields set through setters.
 */
package com.huawei.fastapp.app.menu;

public class RecommendItem {

    private String packageName;
    private String iconUrl;
    private String appName;
    private String path;
    private String rating;
    private String description;
    private String category;
    /**
     * tag starts as an empty string, while the other string fields start as null and size starts
     * at 0.
     */
    private String tag = "";
    private String version;
    private long size;

    public String getAppName() {
        return appName;
    }

    public String getPath() {
        return path;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Only the package name and the app name are printed, under the label WidgetRecommendItem.
        return "WidgetRecommendItem{" + "packageName='" + packageName + '\'' + "appName='" + appName + '\'' + '}';
    }
}
