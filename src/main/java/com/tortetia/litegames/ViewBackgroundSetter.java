/*
 * A view whose background drawable and padding can be set and whose visibility can be queried; the
 * drawable may be null.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ViewBackgroundSetter {

    void setBackgroundDrawable(@Nullable Drawable drawableRef);

    boolean isVisible();

    void setPadding(int l, int t, int r, int b);

}
