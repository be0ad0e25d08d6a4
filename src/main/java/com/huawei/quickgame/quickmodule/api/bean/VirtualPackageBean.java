package com.huawei.quickgame.quickmodule.api.bean;

/**
 * Entry of a game opened through a virtual package: the virtual package is the entry type, and the
 * deeplink's source is the game source.
 */
public class VirtualPackageBean {
    private final String entryType;

    private final String gameSrc;

    public VirtualPackageBean(String entryType, String gameSrc) {
        this.entryType = entryType;
        this.gameSrc = gameSrc;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getGameSrc() {
        return gameSrc;
    }
}
