/*
 * Mutable holder of display settings for a view: text, selection, icon, size, four edge
 * LengthSpecs and a click listener, each read back through a plain getter.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public class ViewConfig {
    /**
     * Text defaults to an empty string. The icon, size, items and listener stay null until their
     * setters run.
     */
    private String text = "";
    private boolean selected = false;
    private Drawable icon = null;
    /**
     * Holds width at index 0 and height at index 1 once setSize has run.
     */
    private int[] size = null;
    /**
     * Holds the edges in the order left, top, right, bottom.
     */
    private LengthSpec[] items = null;
    private ClickListener clickListener;

    @Nullable
    public LengthSpec[] getItems() {
        // Returns the stored array itself, so writing into it changes this config.
        return items;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    @Nullable
    public int[] getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Each call replaces the array with a new one rather than editing the old one.
     */
    public void setItems(LengthSpec left, LengthSpec top, LengthSpec right, LengthSpec bottom) {
        items = new LengthSpec[4];
        items[0] = left;
        items[1] = top;
        items[2] = right;
        items[3] = bottom;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSize(int width, int height) {
        this.size = new int[2];
        this.size[0] = width;
        this.size[1] = height;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public interface ClickInfo {
    }

    public interface ClickListener {
        /**
         * info may be null.
         */
        void onClick(View view, @Nullable ClickInfo info);
    }
}
