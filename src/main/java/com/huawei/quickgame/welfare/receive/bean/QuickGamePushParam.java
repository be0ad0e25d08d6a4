/*
 * Holds the nested "param_" object of a push message. Each field is bound through @JSONField to an
 * underscore-suffixed key. The receiver reads only msgType, which decides whether the message is
 * forwarded.
 */
package com.huawei.quickgame.welfare.receive.bean;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 推送消息中的参数部分
 *
 */
public class QuickGamePushParam {
    /**
     * A single string; any list structure inside it is left to whoever reads it.
     */
    @JSONField(name = "gamePackages_")
    private String gamePackages;

    /**
     * Being a primitive int, this is 0 when the key is missing, which is the one value the
     * receiver forwards.
     */
    @JSONField(name = "msgType_")
    private int msgType;

    @JSONField(name = "referrer_")
    private String referrer;

    @JSONField(name = "windowIcon_")
    private String windowIcon;

    @JSONField(name = "windowTitle_")
    private String windowTitle;

    public String getGamePackages() {
        return gamePackages;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getWindowIcon() {
        return windowIcon;
    }

    public String getWindowTitle() {
        return windowTitle;
    }

    public void setGamePackages(String gamePackages) {
        this.gamePackages = gamePackages;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setWindowIcon(String windowIcon) {
        this.windowIcon = windowIcon;
    }

    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }
}
