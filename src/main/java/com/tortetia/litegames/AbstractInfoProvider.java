package com.tortetia.litegames;

public abstract class AbstractInfoProvider {
    /**
     * The default info is the share URL. Subclasses may override it.
     */
    public String getInfo() {
        return GrsUrlManager.getShareUrl();
    }
}
