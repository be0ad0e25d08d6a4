/*
 * Declares four name-keyed lookups that each take a Context: an availability check and three
 * string reads.
 */
package com.tortetia.litegames;

import android.content.Context;

/**
 * Interface for accessing storage items.
 */
public interface StorageAccessor {
    boolean isAvailable(Context context, String name);

    String getText(Context context, String name);

    String getAlternative(Context context, String name);

    String getFallback(Context context, String name);
}
