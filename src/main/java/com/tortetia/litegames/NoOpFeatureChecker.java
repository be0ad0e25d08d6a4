package com.tortetia.litegames;

import android.content.Context;

/**
 * This class provides a no-operation implementation for checking if Child Mode is allowed.
 * It is typically used as a placeholder or default implementation where no actual checking is performed.
 */
public class NoOpFeatureChecker implements ChildModeDefault {

    /**
     * This method always returns false, indicating that no specific checking of Child Mode allowance is being performed.
     * It ignores all parameters and simply returns false.
     *
     * @param context The context in which the check would be performed (ignored in this implementation).
     * @return Always returns false, indicating no specific allowance or denial of Child Mode is being checked.
     */
    @Override
    public boolean isChildModeAllowed(Context context) {
        // Child Mode therefore always reads as disallowed, whatever context is passed, null
        // included.
        return false;
    }
}
