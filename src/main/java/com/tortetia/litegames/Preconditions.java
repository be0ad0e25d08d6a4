package com.tortetia.litegames;

import android.content.Context;

/**
 * Argument checks for the module UI manager: a module page can only be created or started from a
 * context.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Fails fast with an IllegalArgumentException when the context is null.
     */
    public static void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }
}
