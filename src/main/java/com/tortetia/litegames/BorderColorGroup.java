package com.tortetia.litegames;

import android.text.TextUtils;

/**
 * The border colours of a card element: one per side, and the value of the shorthand for all
 * sides. Colours are resource names or colour strings, resolved by QAResourceUtils.
 */
public class BorderColorGroup {
    private String all;

    private String left;

    private String top;

    private String right;

    private String bottom;

    /**
     * True when the four sides hold the same colour and it is set; the all value is not consulted,
     * as in BorderStyle.
     */
    public boolean isUniform() {
        return left != null && TextUtils.equals(left, top) && TextUtils.equals(left, right)
                && TextUtils.equals(left, bottom);
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }
}
