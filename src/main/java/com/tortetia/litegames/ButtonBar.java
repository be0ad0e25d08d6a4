/*
 * Mutable holder for a bar's title, enabled flag, icon, size and four buttons; until the setters
 * run, the title is empty, the bar is disabled, and icon, size and buttons are null, so those
 * three getters can return null.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class ButtonBar {

    private String title="";
    private boolean enabled=false;
    private Drawable icon=null;
    private int[] size=null;
    private LengthValueBox[] buttons=null;

    @Nullable
    public LengthValueBox[] getButtons() {
        return buttons;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    @Nullable
    public int[] getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setButtons(LengthValueBox button0, LengthValueBox button1, LengthValueBox button2, LengthValueBox button3) {
        // Always stores exactly four entries in the given order; a null argument becomes a null
        // slot rather than shortening the array.
        this.buttons = new LengthValueBox[]{button0,button1,button2,button3};
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSize(int width, int height) {
        // Index 0 holds the width and index 1 the height.
        this.size = new int[]{width,height};
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
