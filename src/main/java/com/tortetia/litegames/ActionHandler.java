package com.tortetia.litegames;

import android.view.View;

/**
 * Handles one CSS pseudo-class on the views that support it.
 */
public interface ActionHandler {
    /**
     * Whether the pseudo-class can happen on the view (a press needs a clickable view, focus a
     * focusable one).
     */
    boolean isSupported(View view);
}
