package com.huawei.appmarket.service.webview.util;

/**
 * The share information of a web page that WebInfoParser reads from its url and html: the link,
 * title, text, image, share type and share flag.
 */
public class WebInfo {
    private String url;

    private String title;

    private String content;

    private String iconUrl;

    private int shareType;

    private int flag;

    /**
     * @param url the page's url, the link shared until setShareLink gives another
     */
    public WebInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setShareLink(String shareLink) {
        this.url = shareLink;
    }

    public String getTitle() {
        return title;
    }

    public void setShareTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setShareImg(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getFlag() {
        return flag;
    }

    public void setShareFlag(int flag) {
        this.flag = flag;
    }
}
