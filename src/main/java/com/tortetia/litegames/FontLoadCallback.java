package com.tortetia.litegames;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

/**
 * Callback notified of the result of a font load.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class FontLoadCallback {

    /**
     * Called with the loaded typeface.
     */
    public abstract void onLoaded(Typeface typeface, boolean successCode);

    /**
     * Called when the font load fails.
     */
    public abstract void onFailed(int status);

}
