/*
 * Holds the three values that IOpenGameClient.openGame receives: the game's package name, its app
 * id and the gepCode. They are set once in the constructor, with no checks for null.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.api.opengame;

/**
 * 拉起游戏参数
 */
public class OpenGameParams {
    private final String gamePkgName;

    private final String gameAppId;

    private final String gepCode;

    public OpenGameParams(String gamePkgName, String gameAppId, String gepCode) {
        this.gamePkgName = gamePkgName;
        this.gameAppId = gameAppId;
        this.gepCode = gepCode;
    }

    public String getGamePkgName() {
        return gamePkgName;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public String getGepCode() {
        return gepCode;
    }
}
