/*
 * Mutable width and height pair in float. The fields are package-private, so same-package drawing
 * code reads them directly; BitmapBackgroundDrawable treats negative values as "no size".
 */
package com.huawei.quickcard.framework.background;

/**
 * Float size
 *
 */
public class FloatSize {
    float width;

    float height;

    /**
     * constructor of FloatSize
     *
     * @param width width
     * @param height height
     */
    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }
}
