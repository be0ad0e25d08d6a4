/*
 * Holds one about-list entry: the shown name, an optional URL and developer, and a type the
 * activity sets to 1 for detail, 2 for management and 3 for developer.
 */
package com.huawei.fastapp.app.aboutrpk;

/**
 * About List item
 *
 */
public class AboutRpkListItem {

    private String name;

    private String url;

    private String developer;

    /**
     * Sub page entries never set a type, so they keep this 0.
     */
    private int type = 0;

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
