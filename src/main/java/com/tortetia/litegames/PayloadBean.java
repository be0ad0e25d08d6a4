/*
 * Holds one tab's style exactly as received, with no logic: each setter stores its value unchanged
 * and nothing is checked or parsed, so the colours stay strings. Of the fields, only immersive and
 * the two plain title colours can be read back through this class.
 */
package com.tortetia.litegames;

import java.io.Serializable;

/**
 * Style of one tab as the startup response gives it: the title colours (plain and over an
 * atmosphere picture), the gray period, the tab icon and whether the page is shown immersive.
 */
public class PayloadBean implements Serializable {
    /**
     * A fixed version keeps serialized instances readable after compatible field changes; without
     * it, Java derives the number from the class's shape, and most edits would then break
     * deserialization.
     */
    private static final long serialVersionUID = 1L;

    private boolean immersive;

    private int gray;

    /**
     * The gray period's bounds are kept as plain longs, and nothing here checks that the begin
     * time comes before the end time.
     */
    private long grayBeginTime;

    private long grayEndTime;

    private String notSelectedColor;

    private String selectedColor;

    private String atmosphereNotSelectedColor;

    private String atmosphereSelectedColor;

    private boolean tabEnabled;

    private String iconUrl;

    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public void setGrayBeginTime(long grayBeginTime) {
        this.grayBeginTime = grayBeginTime;
    }

    public void setGrayEndTime(long grayEndTime) {
        this.grayEndTime = grayEndTime;
    }

    public String getNotSelectedColor() {
        return notSelectedColor;
    }

    public void setNotSelectedColor(String notSelectedColor) {
        this.notSelectedColor = notSelectedColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setAtmosphereNotSelectedColor(String atmosphereNotSelectedColor) {
        this.atmosphereNotSelectedColor = atmosphereNotSelectedColor;
    }

    public void setAtmosphereSelectedColor(String atmosphereSelectedColor) {
        this.atmosphereSelectedColor = atmosphereSelectedColor;
    }

    public void setTabEnabled(boolean tabEnabled) {
        this.tabEnabled = tabEnabled;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
