package com.tortetia.litegames;

/**
 * The side of a border that a width, color, style or radius is read for. ALL is the shorthand
 * value that a side without its own value falls back to.
 */
public enum BorderSide {
    ALL,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
