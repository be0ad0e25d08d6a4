/*
 * Settings handed in at start-up: the developer's openId, the game's package name, an Android
 * Context and logging switches. The logging fields carry defaults, so a caller may leave them
 * unset.
 */
package com.huawei.game.nearby.playing.model.request;

import android.content.Context;

public class InitParam {

    /**
     * 开发者OpenId
     */
    private String openId;

    /**
     * 小游戏包名
     */
    private String gamePackageName;


    /**
     * 上下文
     */
    private Context context;

    /**
     * 是否启用日志
     */
    private boolean logEnable = true;

    /**
     * 日志级别
     */
    private int logLevel = 4;

    /**
     * Returns the Context reference exactly as stored; null until setContext is called.
     */
    public Context getContext() {
        return context;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    /**
     * Returns 4 unless setLogLevel has been called; any int is accepted.
     */
    public int getLogLevel() {
        return logLevel;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Returns true unless setLogEnable(false) has been called.
     */
    public boolean isLogEnable() {
        return logEnable;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
