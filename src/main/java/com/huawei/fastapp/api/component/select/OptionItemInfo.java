/*
 * Mutable holder for one select option: its value, label, display text, font settings, direction,
 * key, tooltip and the selected, disabled and checked flags. Equality and hashing rest on the key
 * alone, so two options with the same key count as equal even if every other field differs. An
 * option with a null key equals only itself and hashes to 0. Converting an option to a string
 * gives its display text, which is null when unset.
 */
package com.huawei.fastapp.api.component.select;

import android.graphics.Typeface;

/**
 * Selection item information
 */
public class OptionItemInfo {

    private String value;

    private String label;

    private Typeface typeface;

    private String text;

    private String fontWeight;

    private String subtitle;

    private String altText;

    private String direction;

    private String key;

    private String tooltip;

    private String fontStyle;

    private boolean selected;

    private boolean disabled;

    private boolean checked;

    private float textSize;

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Only the exact string "rtl" counts. A null or any other direction gives false.
     */
    public boolean isRightToLeft() {
        return "rtl".equals(direction);
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public int hashCode() {
        // Hashes only the key, matching equals, so equal options always share a hash code.
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null key makes the option unequal to every other object. The getClass comparison means
        // a subclass instance never equals a plain OptionItemInfo, even with the same key.
        if (key == null || obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof OptionItemInfo)) {
            return false;
        }
        OptionItemInfo dataEqual = (OptionItemInfo) obj;
        return key.equals(dataEqual.key);
    }
}
