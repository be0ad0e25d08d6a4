/*
 * Groups the button's settings into two parts. The layout part covers position, width rules,
 * height type, text size, font, padding and corner radius. The other part holds three color sets,
 * for the normal, processing and installing states, each with a text color, a background, and a
 * stroke width and color. Defaults live in the field initializers, and each getter returns its
 * field as stored. No setter checks or converts a value, so a malformed color string or negative
 * size passes through unchanged to whatever applies the style.
 */
package com.huawei.quickgame.quickmodule.api.bean;

import android.view.ViewGroup;

/**
 * Style of the native ad's download button as a game passes it (parsed with fastjson). Colors are
 * "#RRGGBB" or "#AARRGGBB" strings; sizes are in px unless noted. Fields the game leaves out keep
 * the defaults below.
 */
public class AppDownloadButtonStyleBean {
    /**
     * Left margin from the window's left edge, in px.
     */
    private int left = 0;

    /**
     * Top margin from the window's top edge, in px.
     */
    private int top = 0;

    /**
     * WRAP_CONTENT is -2 in the Android SDK, so unless a game passes a width the button keeps its
     * content width.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * "short" or "normal".
     */
    private String heightType = "normal";

    private int textSize = 16;

    /**
     * null means the game named no font.
     */
    private String font = null;

    /**
     * The default of 0 adds no horizontal padding.
     */
    private int horizontalPadding = 0;

    private boolean fixedWidth = false;

    /**
     * -1 keeps the button's own limit.
     */
    private int maxWidth = -1;

    /**
     * -1 keeps the button's own limit.
     */
    private int minWidth = -1;

    /**
     * In dp.
     */
    private int cornerRadius = 16;

    /**
     * All three states default to the same #256FFF blue, swapped between text and fill: normal is
     * white text on blue, while processing and installing are blue text on white.
     */
    private String normalTextColor = "#FFFFFF";

    private String normalBackground = "#256FFF";

    private String pressedColor = "#1D59CC";

    /**
     * A stroke width of 0 by default means the normal state draws no outline, even though a stroke
     * color is set.
     */
    private int normalStroke = 0;

    /**
     * fastjson maps JSON keys by the getter and setter names, so renaming this property changes
     * the key a game must send.
     */
    private String normalStrokeCorlor = "#256FFF";

    private String processingTextColor = "#256FFF";

    private String processingBackground = "#FFFFFF";

    /**
     * In #AARRGGBB form the first pair is alpha, so 0x33 of 0xFF makes this the #256FFF blue at
     * about 20 percent opacity.
     */
    private String processingColor = "#33256FFF";

    /**
     * In dp when not given by the caller.
     */
    private int processingStroke = 1;

    private String processingStrokeCorlor = "#256FFF";

    private String installingTextColor = "#256FFF";

    private String installingBackground = "#FFFFFF";

    /**
     * Defaults to 1 like processingStroke, so the processing and installing states outline the
     * button by default while the normal state does not.
     */
    private int installingStroke = 1;

    private String installingStrokeCorlor = "#256FFF";

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Takes any int, so a game may pass a width in px or a negative LayoutParams constant such as
     * WRAP_CONTENT.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public String getHeightType() {
        return heightType;
    }

    /**
     * Any string is accepted; the field comment names only "short" and "normal".
     */
    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Passing -1 restores the button's own limit, following the field's rule.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public String getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(String normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getNormalBackground() {
        return normalBackground;
    }

    public void setNormalBackground(String normalBackground) {
        this.normalBackground = normalBackground;
    }

    public String getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(String pressedColor) {
        this.pressedColor = pressedColor;
    }

    public int getNormalStroke() {
        return normalStroke;
    }

    public void setNormalStroke(int normalStroke) {
        this.normalStroke = normalStroke;
    }

    public String getNormalStrokeCorlor() {
        return normalStrokeCorlor;
    }

    public void setNormalStrokeCorlor(String normalStrokeCorlor) {
        this.normalStrokeCorlor = normalStrokeCorlor;
    }

    public String getProcessingTextColor() {
        return processingTextColor;
    }

    public void setProcessingTextColor(String processingTextColor) {
        this.processingTextColor = processingTextColor;
    }

    public String getProcessingBackground() {
        return processingBackground;
    }

    public void setProcessingBackground(String processingBackground) {
        this.processingBackground = processingBackground;
    }

    public String getProcessingColor() {
        return processingColor;
    }

    public void setProcessingColor(String processingColor) {
        this.processingColor = processingColor;
    }

    public int getProcessingStroke() {
        return processingStroke;
    }

    public void setProcessingStroke(int processingStroke) {
        this.processingStroke = processingStroke;
    }

    public String getProcessingStrokeCorlor() {
        return processingStrokeCorlor;
    }

    public void setProcessingStrokeCorlor(String processingStrokeCorlor) {
        this.processingStrokeCorlor = processingStrokeCorlor;
    }

    public String getInstallingTextColor() {
        return installingTextColor;
    }

    public void setInstallingTextColor(String installingTextColor) {
        this.installingTextColor = installingTextColor;
    }

    public String getInstallingBackground() {
        return installingBackground;
    }

    public void setInstallingBackground(String installingBackground) {
        this.installingBackground = installingBackground;
    }

    public int getInstallingStroke() {
        return installingStroke;
    }

    public void setInstallingStroke(int installingStroke) {
        this.installingStroke = installingStroke;
    }

    public String getInstallingStrokeCorlor() {
        return installingStrokeCorlor;
    }

    public void setInstallingStrokeCorlor(String installingStrokeCorlor) {
        this.installingStrokeCorlor = installingStrokeCorlor;
    }
}
