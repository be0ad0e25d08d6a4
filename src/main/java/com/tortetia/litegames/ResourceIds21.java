/*
 * Holds a single fixed integer resource id, named iconResId.
 */
package com.tortetia.litegames;

public final class ResourceIds21 {
    public static final int iconResId = 2131232921;
}
