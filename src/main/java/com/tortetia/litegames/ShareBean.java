package com.tortetia.litegames;

import java.io.Serializable;

/**
 * What the quick app share dialog shares: the app id and where the share was started from. It
 * travels to ShareDialogActivity as an intent extra.
 */
public class ShareBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appId;

    private int shareSource;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getShareSource() {
        return shareSource;
    }

    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }
}
