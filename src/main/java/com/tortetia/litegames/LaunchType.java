/*
 * Defines two launch kinds, each carrying a fixed int code: NORMAL is 0 and H5APP is 1.
 */
package com.tortetia.litegames;

public enum LaunchType {
    NORMAL(0),
    H5APP(1);

    private int value;

    LaunchType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
