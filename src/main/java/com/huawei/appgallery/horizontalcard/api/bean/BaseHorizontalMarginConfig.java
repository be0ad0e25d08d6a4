/*
 * Holds four integer spacing values for a horizontal card row as a plain mutable bean. Every field
 * starts at zero, and each setter stores its argument without checks.
 */
package com.huawei.appgallery.horizontalcard.api.bean;

/**
 * 控制横滑card页边距的配置项。
 */
public class BaseHorizontalMarginConfig {
    private int margin;
    private int marginBottom;
    private int width;
    /**
     * Nothing here links widthSpace to width or derives either one from the other.
     */
    private int widthSpace;

    public int getMargin() {
        return this.margin;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    public int getWidth() {
        return this.width;
    }

    public int getWidthSpace() {
        return this.widthSpace;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWidthSpace(int widthSpace) {
        this.widthSpace = widthSpace;
    }
}
