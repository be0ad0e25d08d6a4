/*
 * Stores a line style for each border side, plus one style for all sides together. Any of them may
 * be null, meaning unset.
 */
package com.huawei.quickcard;

public class BorderStyle {
    public enum LineStyle {
        DOTTED,
        DASHED,
        SOLID;
    }

    private LineStyle all;

    private LineStyle left;

    private LineStyle top;

    private LineStyle right;

    private LineStyle bottom;

    public void setBottom(LineStyle bottom) {
        this.bottom = bottom;
    }

    /**
     * True only when all four sides are set and equal. The all field is never checked, so a style
     * set only through setAll does not count as uniform.
     */
    public boolean isUniform() {
        return left == right && bottom == top && left == top && left != null;
    }

    public void setAll(LineStyle all) {
        this.all = all;
    }

    public LineStyle getBottom() {
        return bottom;
    }

    public void setLeft(LineStyle left) {
        this.left = left;
    }

    public LineStyle getAll() {
        return all;
    }
    public LineStyle getLeft() {
        return left;
    }

    public void setRight(LineStyle right) {
        this.right = right;
    }

    public LineStyle getRight() {
        return right;
    }

    public void setTop(LineStyle top) {
        this.top = top;
    }

    public LineStyle getTop() {
        return top;
    }
}
