// Stand-in for the AGD kit's sizes of its download button, in pixels, for one button type.
package com.huawei.appgallery.agd;

public class ButtonDimens {
    private final int iconSize;

    private final int margin;

    private final int verticalPadding;

    private final int minHeight;

    private final int cornerRadius;

    private final int textSize;

    private final int tint;

    public ButtonDimens(int iconSize, int margin, int verticalPadding, int minHeight, int cornerRadius,
            int textSize, int tint) {
        this.iconSize = iconSize;
        this.margin = margin;
        this.verticalPadding = verticalPadding;
        this.minHeight = minHeight;
        this.cornerRadius = cornerRadius;
        this.textSize = textSize;
        this.tint = tint;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getMargin() {
        return margin;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The drawable resource of the cancel icon, which the button tints.
     */
    public int getTint() {
        return tint;
    }
}
