/*
 * Holds three maps from string keys to AdTypeConfig; each getter returns the stored map, which
 * stays null until its setter runs.
 */
package com.huawei.quickgame.ad.bean;

import java.util.Map;

public class AdHostPolicyConfig {
    /**
     * A lookup can return null for an absent key, and the whole map may be null, so callers need
     * both checks.
     */
    private Map<String, AdTypeConfig> fastApp;
    private Map<String, AdTypeConfig> gamecenterApp;
    private Map<String, AdTypeConfig> minigameApp;

    public Map<String, AdTypeConfig> getFastApp() {
        return fastApp;
    }

    public Map<String, AdTypeConfig> getGamecenterApp() {
        return gamecenterApp;
    }

    public Map<String, AdTypeConfig> getMinigameApp() {
        return minigameApp;
    }

    public void setFastApp(Map<String, AdTypeConfig> fastApp) {
        this.fastApp = fastApp;
    }

    public void setGamecenterApp(Map<String, AdTypeConfig> gamecenterApp) {
        this.gamecenterApp = gamecenterApp;
    }

    public void setMinigameApp(Map<String, AdTypeConfig> minigameApp) {
        this.minigameApp = minigameApp;
    }
}
