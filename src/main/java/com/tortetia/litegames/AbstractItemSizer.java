/*
 * Holds an item width and height that subclasses apply to a non-null holder.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public abstract class AbstractItemSizer
{
    public int itemWidth;
    public int itemHeight;

    public abstract void apply(@NonNull SqlDatabase holder);
}
