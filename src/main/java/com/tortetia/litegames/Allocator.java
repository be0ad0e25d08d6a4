package com.tortetia.litegames;

import android.content.Intent;
import android.os.Bundle;

/**
 * Extras that a page hands on to the pages that it starts. They go into each launch intent, are
 * kept across the page's state save and restore, and are dropped once the page finishes.
 */
public class Allocator {
    private static final String KEY_EXTRAS = "Uikit:allocatorExtras";

    private final Bundle extras = new Bundle();

    /**
     * Adds the extras to the intent; an intent's own values under the same keys are replaced.
     */
    public void applyTo(Intent intent) {
        if (intent != null && !extras.isEmpty()) {
            intent.putExtras(extras);
        }
    }

    /**
     * Writes the extras into state and returns it.
     */
    public Bundle saveState(Bundle state) {
        state.putBundle(KEY_EXTRAS, new Bundle(extras));
        return state;
    }

    /**
     * Replaces the extras with those that saveState wrote; any other state leaves them empty.
     */
    public void restoreState(Bundle state) {
        extras.clear();
        Bundle saved = state == null ? null : state.getBundle(KEY_EXTRAS);
        if (saved != null) {
            extras.putAll(saved);
        }
    }

    public void release() {
        extras.clear();
    }
}
