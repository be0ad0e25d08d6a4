/*
 * Holds the look of the download button: one Style each for the normal, processing and waiting
 * states, plus a drawable and size for the cancel button. The three Style objects are created once
 * and never replaced, so callers fetch one with its getter and change it in place.
 * AgdDownloadButton hands a configured instance to ButtonStyleFactory.
 */
package com.huawei.appgallery.agd.api;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AgdDownloadButtonStyle {
    private Drawable cancelButtonDrawable;
    private final Style normalStyle = new Style();
    private final Style processingStyle = new Style();
    private final Style waitingStyle = new Style();
    /**
     * Stays 0 until setCancelButtonSize is called.
     */
    private int cancelButtonSize = 0;

    /**
     * Text color and background for one button state; until set, the color is 0 and the background
     * is null.
     */
    public static class Style {
        private int textColor;
        private Drawable background = null;

        public Drawable getBackground() {
            return this.background;
        }

        public int getTextColor() {
            return this.textColor;
        }

        public void setBackground(Drawable drawable) {
            this.background = drawable;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    public AgdDownloadButtonStyle(@NonNull Context context) {
    }

    @Nullable
    public Drawable getCancelButtonDrawable() {
        return this.cancelButtonDrawable;
    }

    public int getCancelButtonSize() {
        return this.cancelButtonSize;
    }

    /**
     * Returns the same final instance each time, so edits made on it change this style object
     * directly.
     */
    @NonNull
    public Style getNormalStyle() {
        return this.normalStyle;
    }

    @NonNull
    public Style getProcessingStyle() {
        return this.processingStyle;
    }

    @NonNull
    public Style getWaitingStyle() {
        return this.waitingStyle;
    }

    public void setCancelButtonDrawable(Drawable drawable) {
        this.cancelButtonDrawable = drawable;
    }

    public void setCancelButtonSize(int cancelButtonSize) {
        this.cancelButtonSize = cancelButtonSize;
    }
}
