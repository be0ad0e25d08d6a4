// Stand-in for the AGD kit's look of its download button: the button and progress backgrounds,
// the cancel icon, and per status the drawable, text color and whether the button is enabled.
package com.huawei.appgallery.agd;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class ButtonStyle {
    private final Part background = new Part();

    private final Part progressBar = new Part();

    private final SparseArray<State> states = new SparseArray<>();

    private final State defaultState;

    private Drawable icon;

    private int iconSize;

    public ButtonStyle(State defaultState) {
        this.defaultState = defaultState;
    }

    /**
     * One drawable of the button that can be replaced.
     */
    public static class Part {
        private Drawable drawable;

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * The look of the button in one status. A null drawable or a color of 0 keep what the button
     * has.
     */
    public static class State {
        private final Drawable drawable;

        private final int textColor;

        private final boolean enabled;

        public State(Drawable drawable, int textColor, boolean enabled) {
            this.drawable = drawable;
            this.textColor = textColor;
            this.enabled = enabled;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public int getTextColor() {
            return textColor;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public Part getBackground() {
        return background;
    }

    public Part getProgressBar() {
        return progressBar;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * 0 means the button type's own icon size.
     */
    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    /**
     * The look for the status; statuses without their own look use the default one.
     */
    public State getState(int status) {
        return states.get(status, defaultState);
    }

    public void setState(int status, State state) {
        states.put(status, state);
    }
}
