/*
 * A mutable holder of the trial mode page's texts, filled by the host through setters and read
 * back by the page unchanged. The string fields stay null until they are set.
 */
package com.huawei.appgallery.agreement.api.bean;

/**
 * Texts of the trial mode protocol page.
 */
public class TrialModeStringBean {
    private String agreementName;

    private String privacyName;

    private String networkStr;

    private String titleContent;

    private String protocolContent;

    /** a color resource id */
    private int textColor;

    /**
     * Link text inside both option lines that opens the network description.
     */
    private String url;

    private String openLinkText;

    private String cancelLinkText;

    public String getAgreementName() {
        return agreementName;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getNetworkStr() {
        return networkStr;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public String getProtocolContent() {
        return protocolContent;
    }

    /**
     * Returns 0 while setTextColor has not run, since an int field starts at 0. Android assigns no
     * resource that id, so resolving it yields an error rather than a color.
     */
    public int getTextColor() {
        return textColor;
    }

    public String getUrl() {
        return url;
    }

    public String getOpenLinkText() {
        return openLinkText;
    }

    public String getCancelLinkText() {
        return cancelLinkText;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setPrivacyName(String privacyName) {
        this.privacyName = privacyName;
    }

    public void setNetworkStr(String networkStr) {
        this.networkStr = networkStr;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public void setProtocolContent(String protocolContent) {
        this.protocolContent = protocolContent;
    }

    /**
     * Expects a resource id, not a packed ARGB value. The int type accepts both, and nothing here
     * tells them apart.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Stored as given. The bean does not check that the text occurs in either option line.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpenLinkText(String openLinkText) {
        this.openLinkText = openLinkText;
    }

    public void setCancelLinkText(String cancelLinkText) {
        this.cancelLinkText = cancelLinkText;
    }
}
