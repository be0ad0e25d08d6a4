package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Value provider
 *
 */
public interface ValueProvider {

    /**
     * Provide value
     */
    @NonNull
    Object provide();
}
