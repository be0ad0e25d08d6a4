/*
 * Plain data holder for a settings entry's title, subtitle, icon URL and URL; all four have
 * setters, but only the URL has a getter.
 */
package com.tortetia.litegames;

public class SettingsBean {

    private String title;
    private String iconUrl;
    private String url;
    private String subtitle;

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
