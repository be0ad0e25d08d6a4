/*
 * Horizontal and vertical radius slots for each corner, clockwise from left-top, plus ALL; ids run
 * 0 to 8.
 */
package com.huawei.quickcard.framework.ui;

public enum CornerPosition {
    LEFT_TOP_H(0),
    LEFT_TOP_V(1),
    RIGHT_TOP_H(2),
    RIGHT_TOP_V(3),
    RIGHT_BOTTOM_H(4),
    RIGHT_BOTTOM_V(5),
    LEFT_BOTTOM_H(6),
    LEFT_BOTTOM_V(7),
    ALL(8);

    private final int id;

    CornerPosition(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
