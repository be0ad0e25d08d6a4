/*
 * Two launch modes, each carrying the int code getValue returns.
 */
package com.tortetia.litegames;

public enum LaunchMode {
    /**
     *0：普通模式
     */
    NORMAL(0),
    /**
     * 1：H5 APP模式
     */
    H5APP(1);

    private int value;

    LaunchMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
