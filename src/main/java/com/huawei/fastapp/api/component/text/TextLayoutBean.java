package com.huawei.fastapp.api.component.text;

/**
 * the text layout bean
 */
public class TextLayoutBean {
    /**
     * A numeric weight such as parseFontWeight returns. It is 0 until set.
     */
    private int fontWeight;

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int getFontWeight() {
        return fontWeight;
    }
}
