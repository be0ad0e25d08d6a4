/*
 * Carries the target game package and a close callback; DirectlyPlayAdOverView reads the package
 * name when it builds its deeplink, so it should hold the target before a play click.
 */
package com.huawei.quickgame.ad.directlyplay.api.bean;

import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice.TopViewCloseCallBack;

/**
 * DirectlyPlayInfo
 */

public class DirectlyPlayInfo {
    /**
     * Only stored here; nothing in this class invokes it.
     */
    private TopViewCloseCallBack closeCallBack;
    private String gamePackageName;

    public TopViewCloseCallBack getCloseCallBack() {
        return closeCallBack;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setCloseCallBack(TopViewCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }
}
