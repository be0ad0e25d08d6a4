/*
 * Four border sides plus ALL, each mapped to a fixed integer id from 0 to 4.
 */
package com.huawei.quickcard.framework.ui;

public enum BorderPosition {
    LEFT(0),
    TOP(1),
    RIGHT(2),
    BOTTOM(3),
    ALL(4);

    private final int id;

    BorderPosition(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
