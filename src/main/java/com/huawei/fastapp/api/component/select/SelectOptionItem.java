/*
 * Holds the data and style of one option in a select list: its text, value, colours, font
 * settings, size, background, layout direction and its selected, shown and disabled flags. The
 * selector keeps these items in its source list and adapter, and both look items up through
 * equals, so identity rests only on the ref string. Every field starts unset (null, zero or false)
 * until a setter fills it.
 */
package com.huawei.fastapp.api.component.select;

import android.graphics.Typeface;

/**
 * option item data for select
 */
public class SelectOptionItem {
    /**
     * ref
     */
    private String ref;

    /**
     * Display text
     */
    private String content;

    /**
     * Option setting value
     */
    private String value;

    /**
     * textColor
     */
    private String color;

    /**
     * text_decoration
     */
    private String decoration;

    /**
     * fontFamily
     */
    private String fontFamily;

    /**
     * text_size
     */
    private float size;

    /**
     * font_weight
     */
    private String fontWeight;

    /**
     * font_style
     */
    private String fontStyle;

    /**
     * option background color
     */
    private String background;

    /**
     * Whether the option is selected.
     */
    private boolean selected;

    /**
     * Whether the option is shown
     */
    private boolean shown;

    /**
     * disabled
     */
    private boolean disabled;

    /**
     * layout direction
     */
    private String direction;

    /**
     * An already loaded typeface, kept apart from the fontFamily name so a font can be supplied
     * either by name or as a ready typeface.
     */
    private Typeface typeface;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An item whose ref is null is equal only to itself, even when compared with another item
        // that also has a null ref. The class check rejects subclasses as well as other types.
        if (ref == null
                || obj == null
                || SelectOptionItem.class != obj.getClass()
                || !(obj instanceof SelectOptionItem)) {
            return false;
        }

        SelectOptionItem answer = (SelectOptionItem) obj;
        // Only the ref is compared, so two items with the same ref but different content or style
        // count as equal. This lets contains() on a list find an existing entry by ref.
        return this.ref.equals(answer.ref);
    }

    public String getRef() {
        return ref;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the ref, and a null ref gives 0.
        return ref != null ? ref.hashCode() : 0;
    }

    public String getValue() {
        return value;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Only the exact lowercase string "rtl" counts, so a null or any other direction gives false.
     */
    public boolean isRtl() {
        return "rtl".equals(direction);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShown() {
        return shown;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Override
    public String toString() {
        // Gives the option value, which is null until setValue is called.
        return value;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public float getSize() {
        return size;
    }

    public String getBackground() {
        return background;
    }

    public String getContent() {
        return content;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getColor() {
        return color;
    }

    public String getDecoration() {
        return decoration;
    }
}
