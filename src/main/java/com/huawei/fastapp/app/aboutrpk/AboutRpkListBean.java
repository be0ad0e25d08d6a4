/*
 * Holds one list entry of URL, name, developer and an int type, which is expected to be one of the
 * TYPE_ constants.
 */
package com.huawei.fastapp.app.aboutrpk;

public class AboutRpkListBean {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    private String url;
    private String name;
    private String developer;
    /**
     * Starts as TYPE_0. setType stores any int without checking it against the 0–3 constants.
     */
    private int type = TYPE_0;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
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

    public void setUrl(String url) {
        this.url = url;
    }
}
