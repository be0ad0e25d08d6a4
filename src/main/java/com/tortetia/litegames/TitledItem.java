package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Implementers must never return null from getTitle.
 */
public interface TitledItem {
    /**
     * Returns the title.
     *
     * @return A non-null instance of title.
     */
    @NonNull
    String getTitle();
}
