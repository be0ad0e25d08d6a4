/*
 * Mutable parameter holder with a no-argument constructor and plain getters and setters. Nothing
 * is validated, so unset strings stay null, style stays 0 and the comment-tab flag stays false.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

/**
 * 传递给用户评论列表界面的参数
 */
public class CommentAppInfo {
    private String css;
    private String cssSelector;
    private String title;
    private int style;
    /**
     * Read and written only through getCurrentAppId and setCurrentAppId, so no accessor is named
     * after this field.
     */
    private String appid_;
    private String versionName_;
    /**
     * The explicit false matches the Java default and changes only when setIsGetCommentTab is
     * called.
     */
    private boolean isGetCommentTab = false;

    public CommentAppInfo() {
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getCssSelector() {
        return cssSelector;
    }

    public void setCssSelector(String cssSelector) {
        this.cssSelector = cssSelector;
    }

    public String getCurrentAppId() {
        return this.appid_;
    }

    public void setCurrentAppId(String appid) {
        this.appid_ = appid;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionName() {
        return versionName_;
    }

    public void setVersionName(String versionName) {
        this.versionName_ = versionName;
    }

    public boolean isGetCommentTab() {
        return isGetCommentTab;
    }

    /**
     * 是否需要获取评论tab的信息
     */
    public void setIsGetCommentTab(boolean getCommentTab) {
        this.isGetCommentTab = getCommentTab;
    }
}
