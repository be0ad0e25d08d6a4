package com.tortetia.litegames;

/**
 * The border widths of a card element: one per side, and the value of the shorthand for all
 * sides.
 */
public class BorderWidthGroup {
    private float all;

    private float left;

    private float top;

    private float right;

    private float bottom;

    /**
     * True when the four sides have the same width.
     */
    public boolean isUniform() {
        return Float.compare(left, top) == 0 && Float.compare(left, right) == 0
                && Float.compare(left, bottom) == 0;
    }

    public float getAll() {
        return all;
    }

    public void setAll(float all) {
        this.all = all;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
