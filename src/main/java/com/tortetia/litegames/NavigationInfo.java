/*
 * Plain mutable holder for one navigation entry: image, banner, icon, name, label, tag,
 * description, link and app identity fields, plus a tab, a type and a count. Values are stored
 * exactly as given, with no validation.
 */
package com.tortetia.litegames;

public class NavigationInfo {

    /**
     * String fields stay null until set, so getters such as getImageUrl and getName can return
     * null.
     */
    private String imageUrl;

    private String name;

    private String deepLink;

    private String icon;

    private String label;

    private String appId;

    private int versionCode;

    private String tag;

    private String description;

    private String packageName;

    private String bannerUrl;

    /**
     * Defaults to HOME_TAB, so getTab returns a tab even before setTab is called; setTab(null)
     * replaces it with null.
     */
    private TabType tab = TabType.HOME_TAB;

    /**
     * type and count start at 0 and accept any int, including negatives.
     */
    private int type;

    private int count;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public int getType() {
        return this.type;
    }

    public String getTag() {
        return this.tag;
    }

    public String getDescription() {
        return this.description;
    }

    public int getCount() {
        return this.count;
    }

    public TabType getTab() {
        return this.tab;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTab(TabType tab) {
        this.tab = tab;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
