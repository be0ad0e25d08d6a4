/*
 * Base callback with empty set and cleared drawable hooks; subclasses override either.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

public abstract class DrawableCallback
{
    public void onDrawableSet(Drawable drawable)
    {
    }

    public void onDrawableCleared(Drawable drawable)
    {
    }
}
