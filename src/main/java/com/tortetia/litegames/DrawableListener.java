/*
 * Callback that receives an image result plus a holder for reading or replacing the drawable
 * currently shown.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface DrawableListener<R> {
    boolean onResourceReady(R imageResult, DrawableHolder drawableHolder);

    public interface DrawableHolder {
        void setDrawable(Drawable drawable);
        @Nullable
        Drawable getCurrentDrawable();
    }
}
