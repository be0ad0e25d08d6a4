package com.huawei.fastapp.api.component.text;

/**
 * the text layout bean
 */
public class TextLayoutBean {
    /**
     * A numeric weight such as parseFontWeight returns. It is 0 until set.
     */
    private int fontWeight;

    /**
     * The width in pixels that the text was last laid out with. It is 0 until set.
     */
    private int width;

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
