/*
 * Plain holder for a device's physical screen and window sizes in pixels, their logical
 * counterparts as floats, screen density, font scale and timezone. It has no behaviour beyond its
 * accessors. Numeric fields default to 0 until set.
 */
package com.huawei.fastapp.quickcard.configuration;

public class QuickCardDeviceInfo {

    private float screenLogicWidth;

    private float screenLogicHeight;

    private float windowLogicWidth;

    private float windowLogicHeight;

    private int screenWidth;

    private int screenHeight;

    private int windowWidth;

    private int windowHeight;

    private float screenDensity;

    private float fontScale;

    /**
     * May be null internally, but the getter never returns null.
     */
    private String timezone;

    public float getScreenLogicHeight() {
        return screenLogicHeight;
    }

    public float getScreenDensity() {
        return screenDensity;
    }

    public float getFontScale() {
        return fontScale;
    }

    public float getScreenLogicWidth() {
        return screenLogicWidth;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getTimezone() {
        // Returns an empty string when no timezone has been set or when it was set to null.
        return timezone == null ? "" : timezone;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public float getWindowLogicHeight() {
        return windowLogicHeight;
    }

    public float getWindowLogicWidth() {
        return windowLogicWidth;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public void setScreenDensity(float screenDensity) {
        this.screenDensity = screenDensity;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenLogicHeight(float screenLogicHeight) {
        this.screenLogicHeight = screenLogicHeight;
    }

    public void setScreenLogicWidth(float screenLogicWidth) {
        this.screenLogicWidth = screenLogicWidth;
    }

    /**
     * The only setter that returns this, so it alone can start a chained call. Every other setter
     * returns void.
     */
    public QuickCardDeviceInfo setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setWindowLogicHeight(float windowLogicHeight) {
        this.windowLogicHeight = windowLogicHeight;
    }

    public void setWindowLogicWidth(float windowLogicWidth) {
        this.windowLogicWidth = windowLogicWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

}
